/*
 * Loads the integration's sign-in page in a web view and waits for it to navigate to the redirect
 * URI. That navigation is caught, its code parameter stored and the page closed; kill then hands
 * the stored result to onAuthResult. Closing any other way, such as with the close button, reaches
 * kill with no result, so the subclass gets null.
 */
package com.jalladex.view.page.account.signin;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.controller.service.integration.IntegrationAuthResult;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.SubPage;

/**
 * The integration's own sign-in page in a web view. Once it sends the browser on to the app's
 * redirect URI, the page closes; closing answers the code the redirect carried, or null without one.
 */
public abstract class OAuthSignInPage extends SubPage {

	static final String REDIRECT_URI = "campuslife://oauth";

	private final IntegrationData data;
	@Nullable
	private IntegrationAuthResult authResult;

	public OAuthSignInPage(@NonNull PageContext context, @NonNull IntegrationData data) {
		super(context);
		this.data = data;
	}

	public abstract void onAuthResult(@Nullable IntegrationAuthResult authResult);

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.OAUTH_SIGN_IN;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_oauth_sign_in;
	}

	@Override
	protected String getTitleString() {
		return data.integration_short_name;
	}

	@Override
	protected void initComponents(View view) {
		WebView webView = view.findViewById(R.id.subpage_oauth_sign_in_webview);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				// Any other address loads in the web view as usual.
				if (!url.startsWith(REDIRECT_URI)) return false;
				String code = Uri.parse(url).getQueryParameter("code");
				authResult = code == null ? null : new IntegrationAuthResult(code);
				closeSubPage();
				// True keeps the web view from loading the redirect itself.
				return true;
			}
		});
		webView.loadUrl(controller.getApiClient().getOAuthSignInUrl(data.id, REDIRECT_URI));
	}

	@Override
	public void kill() {
		super.kill();
		// super.kill runs first, so the page is already marked killed when the subclass hears the
		// result.
		onAuthResult(authResult);
	}
}
