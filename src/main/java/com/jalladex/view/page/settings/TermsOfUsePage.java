/*
 * Read-only page that shows the client's terms of use as HTML with clickable links, read from the
 * client model once when the view is built.
 */
package com.jalladex.view.page.settings;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.UiHelper;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.SubPage;

public class TermsOfUsePage extends SubPage {

	TermsOfUsePage(@NonNull PageContext parent) {
		super(parent);
	}
	
	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.TERMS_OF_USE;
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_terms_of_use;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.terms_of_use;
	}
	
	@Override
	protected void initComponents(View view) {
		TextView textView = view.findViewById(R.id.subpage_terms_of_use_textview);
		Client client = controller.getModel().getClientModel().getClient();
		// With no client loaded the text view keeps whatever the layout gives it. Otherwise
		// auto-linking is turned off, so only links in the HTML markup are active.
		if (client != null) {
			textView.setAutoLinkMask(0);
			textView.setText(UiHelper.fromHtml(client.getTosHTMLText()));
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}
}
