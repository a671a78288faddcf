/*
 * Fetches the point of interest when the view is added and fills a single location block from it.
 * initComponents must run first so that locationBlock exists when the reply arrives, and the wait
 * view covers the gap. kill hands the block to UIBLocation.kill after the page's own teardown.
 */
package com.jalladex.view.page.campusmap;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.CampusPoi;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.page.SubPage;
import com.jalladex.view.uicomponents.uiblock.UIBLocation;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

/**
 * A point of interest of the campus, loaded by its id: its name as the title and its address; a
 * tap on the address opens the device's map at its coordinates. No map is drawn here.
 */
public class CampusMapPage extends SubPage {

	private final CampusMapPageParams params;
	private UIBLocation locationBlock;

	public CampusMapPage(@NonNull MainView mainView, @NonNull CampusMapPageParams params) {
		super(mainView);
		this.params = params;
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.CAMPUS_MAP;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_uiblocks;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.location;
	}

	@Override
	protected void initComponents(View view) {
		locationBlock = ((UIBlocksContainer) view.findViewById(R.id.subpage_uiblocks_container)).addUIBlockItem(controller.getMainActivity(), UIBLocation.class);
	}

	@Override
	public void viewAdded() {
		super.viewAdded();
		setWaitViewVisible(true);
		controller.getApiClient().getCampusPoi(params.poiId, new GetRequestCallBack<CampusPoi>() {
			@Override
			protected void requestResult(@Nullable final CampusPoi poi, int statusCode, String errorMessage) {
				// The wait view goes away before the null check, so a failed load does not leave
				// it over the closing page.
				setWaitViewVisible(false);
				if (poi == null) {
					closeSubPageWithHttpErrorCode(statusCode);
					return;
				}
				setTitleComponentText(poi.name);
				// The reply comes through a callback, so the block is filled on the UI thread; the
				// coordinates go with the address so a tap can open the map there.
				controller.getMainActivity().runOnUiThread(() -> locationBlock.setLocationInfo(controller, poi.address, poi.latitude, poi.longitude));
			}
		});
	}

	@Override
	public void kill() {
		super.kill();
		UIBLocation.kill(locationBlock);
	}
}
