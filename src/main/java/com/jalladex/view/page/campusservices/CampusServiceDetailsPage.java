/*
 * Loads a campus service by its id once the view is added and fills three blocks with it.
 * initComponents creates the description, phone and e-mail blocks in that order. The title shows a
 * generic label until the reply replaces it with the service name. A failed load hides the wait
 * view and closes the page with the returned HTTP status.
 */
package com.jalladex.view.page.campusservices;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.CampusService;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.page.SubPage;
import com.jalladex.view.uicomponents.uiblock.UIBDescription;
import com.jalladex.view.uicomponents.uiblock.UIBEmail;
import com.jalladex.view.uicomponents.uiblock.UIBPhone;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

/** One campus service, loaded by its id: its name as the title, its description, phone and e-mail. */
public class CampusServiceDetailsPage extends SubPage {

	/**
	 * Fixed at construction, so every viewAdded loads this same service again.
	 */
	private final int serviceId;
	private UIBDescription descriptionBlock;
	private UIBPhone phoneBlock;
	private UIBEmail emailBlock;

	public CampusServiceDetailsPage(@NonNull MainView mainView, int serviceId) {
		super(mainView);
		this.serviceId = serviceId;
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.CAMPUS_SERVICE_DETAILS;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_uiblocks;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.search_result_type_campus_service;
	}

	@Override
	protected void initComponents(View view) {
		UIBlocksContainer container = view.findViewById(R.id.subpage_uiblocks_container);
		// One params object serves both calls, putting a separator after the description and after
		// the phone; the e-mail block comes last and gets none.
		UIBlocksContainer.UIBAddParams separated = new UIBlocksContainer.UIBAddParams().setSeparatorAfter(true);
		descriptionBlock = container.addUIBlockItem(controller.getMainActivity(), UIBDescription.class, separated);
		phoneBlock = container.addUIBlockItem(controller.getMainActivity(), UIBPhone.class, separated);
		emailBlock = container.addUIBlockItem(controller.getMainActivity(), UIBEmail.class);
	}

	@Override
	public void viewAdded() {
		super.viewAdded();
		setWaitViewVisible(true);
		controller.getApiClient().getCampusService(serviceId, new GetRequestCallBack<CampusService>() {
			@Override
			protected void requestResult(@Nullable final CampusService service, int statusCode, String errorMessage) {
				// Hidden first, so both the failure path and the success path leave no wait view.
				setWaitViewVisible(false);
				if (service == null) {
					closeSubPageWithHttpErrorCode(statusCode);
					return;
				}
				setTitleComponentText(service.name);
				// The three blocks are set together in one UI-thread task, since the reply arrives
				// in a callback; each Params gets the activity as its context.
				controller.getMainActivity().runOnUiThread(() -> {
					descriptionBlock.setText(service.description);
					phoneBlock.setParams(new UIBPhone.Params(controller.getMainActivity()).setPhoneNumber(service.phone));
					emailBlock.setParams(new UIBEmail.Params(controller.getMainActivity()).setEmail(service.email));
				});
			}
		});
	}
}
