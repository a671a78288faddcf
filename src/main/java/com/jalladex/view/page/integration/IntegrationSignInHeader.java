/*
 * Fills the integration sign-in header inside a page layout and hands its button text and click
 * handling to a subclass. With no integration data the whole header is hidden; otherwise the
 * prompt text is shown only when non-empty and the banner image is loaded.
 */
package com.jalladex.view.page.integration;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.ImageUtils;
import com.jalladex.androidutils.view.listeners.ClickAction;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.androidutils.view.uicomponents.ViewWithScaledBackground;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.utils.StringUtils;

abstract class IntegrationSignInHeader {
	/**
	 * Exposed so the owning page can show or hide the whole header.
	 */
	public final View container;
	
	IntegrationSignInHeader(@NonNull Context context, @NonNull View containerParent, @Nullable IntegrationData data) {
		this.container      = containerParent.findViewById(R.id.component_integration_sign_in_header_container);
		
		ViewWithScaledBackground headerBanner    = containerParent.findViewById(R.id.component_integration_sign_in_header_banner_icon);
		TextView             promptText      = containerParent.findViewById(R.id.component_integration_sign_in_header_prompt_text);
		TextView             connectButton   = containerParent.findViewById(R.id.component_integration_sign_in_header_sign_in_button);
		
		if (data == null) {
			container.setVisibility(View.GONE);
			return;
		}
		
		String promptTextString = data.app_credential_prompt_text;
		if (StringUtils.isNullOrEmpty(promptTextString)) {
			promptText.setVisibility(View.GONE);
		}
		else {
			promptText.setText(promptTextString);
		}
		ImageUtils.loadImage(context, headerBanner, AppController.getIntegrationBanner(data));
		
		// getConnectPrompt is called from this constructor, so a subclass must be able to answer
		// before its own constructor body has run.
		connectButton.setText(getConnectPrompt());
		connectButton.setOnClickListener(new ClickAction(AnalyticsButton.INTEGRATION_SIGN_IN) {
			@Override
			public void onClickImpl(View v, @NonNull ClickAction2 c) {
				// The ClickAction2 is passed on, so the subclass decides when the click completes.
				onSignInClicked(c);
			}
		});
	}
	
	protected abstract String getConnectPrompt();
	protected abstract void onSignInClicked(ClickAction2 c);
}
