/*
 * TextView that turns web addresses into links each time its text is set: Linkify marks them, and
 * each resulting URLSpan is replaced by a private Link span. A tap on a Link logs the optional
 * analytics params, then opens the address through AppController. The link movement method set in
 * the constructor is what delivers taps to the spans.
 */
package com.jalladex.androidutils.view.uicomponents;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.AppController;
import com.jalladex.utils.analytics.events.action.params.AnalyticsParams;

/**
 * A text whose web addresses are links: a tap on one logs the link-click action, when one is set,
 * and opens the address in the browser.
 */
public class RETextView extends TextView {

	@Nullable
	private AnalyticsParams linkClickParams;

	public RETextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		// Without a link movement method, clickable spans in the text receive no taps.
		setMovementMethod(LinkMovementMethod.getInstance());
	}

	public void setLinkClickAnalyticsActionParams(@Nullable AnalyticsParams params) {
		linkClickParams = params;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Null text becomes empty text.
		SpannableString spannable = new SpannableString(text == null ? "" : text);
		Linkify.addLinks(spannable, Linkify.WEB_URLS);
		for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
			spannable.setSpan(new Link(span.getURL()), spannable.getSpanStart(span), spannable.getSpanEnd(span), 0);
			// The URLSpan is removed, so only the Link handles a tap.
			spannable.removeSpan(span);
		}
		// Always stored as spannable, whatever type the caller asked for, so the link spans stay
		// in place.
		super.setText(spannable, BufferType.SPANNABLE);
	}

	private class Link extends ClickableSpan {

		private final String url;

		Link(String url) {
			this.url = url;
		}

		@Override
		public void onClick(@NonNull View view) {
			// The params are read at tap time, so a later setLinkClickAnalyticsActionParams call
			// applies to links already shown.
			if (linkClickParams != null) linkClickParams.log(getContext());
			AppController.get(getContext()).openUrl(url);
		}
	}
}
