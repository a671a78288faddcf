/*
 * Loads one group by id and shows its name as the page title and its description as a fixed header
 * of the threads list. WallThreadsManager reads the same id back through getGroupId and loads the
 * threads. The wait view covers the page until the manager reports the first page of threads.
 * refreshUIImpl fetches the group first and only then passes on to the base refresh, so
 * refreshUIRun finds the group set; a failed fetch closes the page with its status code.
 */
package com.jalladex.view.page.wall;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.page.SubPage;
import com.jalladex.view.page.wall.threads.WallThreadsManager;
import com.jalladex.view.uicomponents.uiblock.UIBDescription;

/**
 * A group: its name in the header, its description above its threads. The page waits while the
 * threads list is gone; a group that cannot be loaded closes the page.
 */
public class GroupPage extends SubPage implements GroupIdProvider {

	private final int groupId;
	private UIBDescription description;
	/**
	 * Written by the request callback and read by refreshUIRun, hence volatile; null until the
	 * first fetch succeeds.
	 */
	@Nullable
	private volatile SocialGroup group;

	public GroupPage(@NonNull MainView mainView, int groupId) {
		super(mainView);
		this.groupId = groupId;
	}

	@NonNull
	@Override
	public Integer getGroupId() {
		return groupId;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_group;
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.SOCIAL_GROUP;
	}

	@Override
	protected void initComponents(View view) {
		// The description row is added as a non-selectable list header before WallThreadsManager
		// is made for this list, so it sits above the threads.
		description = new UIBDescription(controller.getMainActivity());
		((PullToRefreshListViewContainer) view.findViewById(R.id.page_wall_threads_list)).getListView()
				.addHeaderView(description.getInflatedView(), null, false);
		// The manager's constructor starts the first load before the listeners below are set, so
		// the wait view is turned on here directly.
		setWaitViewVisible(true);
		WallThreadsManager threads = new WallThreadsManager(controller, mainView, this, view);
		threads.setOnHideListener(() -> setWaitViewVisible(true));
		threads.setOnShowListener(() -> setWaitViewVisible(false));
	}

	@Override
	public void viewAdded() {
		super.viewAdded();
		refreshUI();
	}

	@Override
	protected void refreshUIImpl(@NonNull final Runnable onRefreshReady) {
		getApiClient().getGroup(groupId, new GetRequestCallBack<SocialGroup>() {
			@Override
			protected void requestResult(@Nullable SocialGroup result, int statusCode, String errorMessage) {
				if (result == null) {
					closeSubPageWithHttpErrorCode(statusCode);
					return;
				}
				group = result;
				GroupPage.super.refreshUIImpl(onRefreshReady);
			}
		});
	}

	@Override
	protected void refreshUIRun() {
		setTitleComponentText(group.name);
		description.setText(group.description);
	}
}
