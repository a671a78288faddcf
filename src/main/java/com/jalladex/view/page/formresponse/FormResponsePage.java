/*
 * Loads one form response by id once the page's view is added, then fills the page from it.
 * viewAdded shows the wait view and asks the API client for the response. The callback either
 * closes the page with the return code when nothing came back, or posts showResponse to the main
 * activity's UI thread. showResponse writes into the views found in initComponents, so it depends
 * on those lookups having run first.
 */
package com.jalladex.view.page.formresponse;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.FormResponse;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.SubPage;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

/**
 * One completed form: the form's name in the header, the date it was completed and each question
 * with its answer. A response that cannot be loaded closes the page.
 */
public class FormResponsePage extends SubPage {

	/**
	 * Fixed for the page's life, so every call to viewAdded requests the same response again.
	 */
	private final int formResponseId;
	private TextView dateText;
	private UIBlocksContainer answersContainer;

	public FormResponsePage(@NonNull PageContext pageContext, int formResponseId) {
		super(pageContext);
		this.formResponseId = formResponseId;
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.FORM_RESPONSE;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_form_response;
	}

	@Override
	protected void initComponents(View view) {
		dateText = view.findViewById(R.id.subpage_form_response_date);
		answersContainer = view.findViewById(R.id.subpage_form_response_answers);
	}

	@Override
	public void viewAdded() {
		super.viewAdded();
		// Shown before the request, so the page stays covered until the callback hides it or
		// closes the page.
		setWaitViewVisible(true);
		controller.getApiClient().getFormResponse(formResponseId, new GetRequestCallBack<FormResponse>() {
			@Override
			protected void requestResult(@Nullable final FormResponse response, int returnCode, String errorMessage) {
				// Any failed load arrives as a null response; its return code goes to
				// closeSubPageWithHttpErrorCode and nothing is bound.
				if (response == null) {
					closeSubPageWithHttpErrorCode(returnCode);
					return;
				}
				// Binding touches views, so it is posted to the UI thread instead of running
				// inside the callback.
				controller.getMainActivity().runOnUiThread(() -> showResponse(response));
				setWaitViewVisible(false);
			}
		});
	}

	private void showResponse(@NonNull FormResponse response) {
		setTitleComponentText(response.form_name);
		// The completion time is taken as seconds since the epoch, turned into a time value by
		// EpochConverter.fromSeconds, and formatted as a date and time with the activity as
		// context.
		dateText.setText(RETimeFormatter.dateTimeToString(controller.getMainActivity(), RETimeFormatter.EpochConverter.fromSeconds(response.response_completed_epoch)));
		// One row per answer, in the order the response lists them, with the question as title and
		// the answer as description; the container is not cleared first.
		for (FormResponse.Answer answer : response.answers) {
			answersContainer.addUIBlockItem(controller.getMainActivity(), UIBBaseRowItem.class)
					.setParams(new UIBBaseRowItem.Params(controller.getMainActivity()).setTitle(answer.question).setDescription(answer.answer));
		}
	}
}
