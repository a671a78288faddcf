/*
 * Full-screen prompt that asks a signed-in user to accept the latest terms of use; it is opened
 * only through showPromptIfNeeded. It first shows the terms of the client it was built with. When
 * the page is added, it fetches the client again by id and redraws the terms HTML from the fresh
 * copy. Accepting sends the client's tos_last_edit_epoch to the API. Unless the reply is a null
 * user with code -1, the prompt then closes and the persona picker opens. Declining asks for
 * confirmation and then logs out.
 */
package com.jalladex.view.page.settings;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.UiHelper;
import com.jalladex.androidutils.view.listeners.ClickAction;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.androidutils.view.uicomponents.REButton;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainViewPagesContainer;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.SubPage;
import com.jalladex.view.page.onboarding.intro.IntroPage;
import com.jalladex.view.page.onboarding.persona.PersonaPickerPage;
import com.jalladex.view.page.setup.flow.SetupFlowPage;

public class TermsAcceptancePage extends SubPage {

	/**
	 * Source of the terms HTML and their edit time; refreshUIImpl replaces it with the fetched
	 * copy when one comes back.
	 */
	@NonNull private Client client;
	
	private TextView termsText;
	private REButton acceptButton, declineButton;
	private View acceptProgress;
	
	private TermsAcceptancePage(@NonNull PageContext parent, @NonNull Client client) {
		super(parent);
		this.client = client;
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_terms_of_use_acceptance_prompt;
	}
	
	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.TERMS_OF_USE_ACCEPTANCE_PROMPT;
	}
	
	@Override
	protected void initComponents(View view) {
		termsText = view.findViewById(R.id.subpage_terms_of_use_acceptance_prompt_textview);
		// Auto-linking is off and LinkMovementMethod is set, so only links written in the HTML are
		// clickable.
		termsText.setAutoLinkMask(0);
		termsText.setMovementMethod(LinkMovementMethod.getInstance());
		
		acceptButton = view.findViewById(R.id.subpage_terms_of_use_acceptance_prompt_accept_button);
		acceptProgress = view.findViewById(R.id.subpage_terms_of_use_acceptance_prompt_accept_button_progressbar);
		acceptButton.setOnClickListener(new ClickAction(AnalyticsButton.ACCEPT_TOU) {
			@Override
			public void onClickImpl(View view, @NonNull ClickAction2 onClickActionCaller) {
				acceptTerms();
				onClickActionCaller.complete();
			}
		});
		
		declineButton = view.findViewById(R.id.subpage_terms_of_use_acceptance_prompt_decline_button);
		declineButton.setOnClickListener(new ClickAction(AnalyticsButton.DECLINE_TOU) {
			@Override
			public void onClickImpl(View view, @NonNull ClickAction2 onClickActionCaller) {
				confirmDecline();
				onClickActionCaller.complete();
			}
		});
		
		// Draws the terms from the client passed in, before viewAdded fetches the fresh copy.
		refreshUIRun();
	}
	
	private void acceptTerms() {
		// While the request runs, accept is disabled and decline hidden so neither can be pressed
		// again. The failure branch restores both.
		acceptButton.setEnabled(false);
		declineButton.setVisibility(View.GONE);
		acceptProgress.setVisibility(View.VISIBLE);
		
		controller.getApiClient().putTosAcceptance(client.tos_last_edit_epoch, new PutRequestCallBack() {
			@Override
			protected void requestResult(@Nullable Object resultObj, int responseCode, String responseMessage) {
				handleResponse((User) resultObj, responseCode, responseMessage);
			}
			protected void handleResponse(@Nullable User user, int responseCode, String responseMessage) {
				// Request failed: let the user try again
				if (user == null && responseCode == -1) {
					controller.getMainActivity().runOnUiThread(() -> {
						acceptButton.setEnabled(true);
						declineButton.setVisibility(View.VISIBLE);
						acceptProgress.setVisibility(View.INVISIBLE);
					});
				} else {
					// Any other outcome counts as accepted. For example, a null user with
					// responseCode 500 also closes the prompt and opens the persona picker.
					closeSubPage();
					
					PersonaPickerPage.show(mainView, true);
				}
			}
		});
	}
	
	private void confirmDecline() {
		UiHelper.showDialog(new UiHelper.ConfirmDialogBuilder(controller.getMainActivity())
			.setTitle(R.string.are_you_sure_question)
			.setMessage(R.string.tou_prompt_decline_option_prompt_message)
			.setNegativeButtonText(R.string.back)
			.setPositiveButtonText(R.string.logout)
			.setPositiveAction(new Runnable() { @Override public void run() { controller.getMainActivity().logout(); } }));
	}
	
	@Override
	public boolean isFullScreen() {
		return true;
	}
	
	@Override
	protected int getAccFirstViewId() {
		return R.id.subpage_terms_of_use_acceptance_prompt_title;
	}
	
	@Override
	public int getInAnimation() {
		return ANIMATION_FADE;
	}
	
	@Override
	public int getOutAnimation() {
		return ANIMATION_FADE;
	}
	
	@Override
	public void viewAdded() {
		super.viewAdded();
		refreshUI();
	}

	@Override
	protected void refreshUIImpl(@NonNull final Runnable onComplete) {
		// The wait view covers the fetch. refreshUIRun runs again, on the UI thread, only after a
		// non-null client has replaced the stored one.
		setWaitViewVisible(true);
		
		controller.getApiClient().getClient(client.id, new GetRequestCallBack() {
			@Override
			protected void requestResult(@Nullable Object resultObj) { handleClient((Client)resultObj); }
			protected void handleClient(@Nullable Client freshClient) {
				// onComplete runs whether or not the fetch returned a client. On null the old
				// terms stay shown and the wait view is hidden.
				onComplete.run();
				
				if (freshClient == null) {
					setWaitViewVisible(false);
					return;
				}
				client = freshClient;
				
				controller.getMainActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refreshUIRun();
						
						setWaitViewVisible(false);
					}
				});
			}
		});
	}

	@Override
	protected void refreshUIRun() {
		super.refreshUIRun();
		termsText.setText(UiHelper.fromHtml(client.getTosHTMLText()));
	}
	
	/**
	 * Opens the prompt only when all of these hold: there is a current user who has not accepted
	 * the latest terms; a client is loaded whose tos_last_edit_epoch is not -1; no IntroPage or
	 * SetupFlowPage is anywhere in the page container; and no TermsAcceptancePage is on top. For
	 * example, a user inside the setup flow is not prompted until a later call finds that page
	 * gone.
	 */
	public static void showPromptIfNeeded(@NonNull PageContext firstCaller) {
		AppController controller = firstCaller.getController();
		User user = controller.getSessionManager().getCurrentUser();
		if (user == null || user.has_accepted_latest_tos) return;
		
		Client client = controller.getModel().getClientModel().getClient();
		if (client == null || client.tos_last_edit_epoch == -1) return;
		
		MainViewPagesContainer pagesContainer = firstCaller.getPagesContainer();
		if (pagesContainer.findPage(IntroPage.class) != null) return;
		if (pagesContainer.findPage(SetupFlowPage.class) != null) return;
		// Only the top page is checked for an existing prompt, not the whole stack.
		if (pagesContainer.getTopPage() instanceof TermsAcceptancePage) return;
		
		firstCaller.openPage(new TermsAcceptancePage(firstCaller, client));
	}
}
