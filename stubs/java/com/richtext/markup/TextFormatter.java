/*
 * Stand-in for the rich-text markup library the chat rows format messages with; no registry
 * serves it. This is the project's own code: it styles the simple markup it finds.
 */
package com.richtext.markup;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Turns {@code **bold**} and {@code *italic*} markup into styled text, the marks left out. */
public final class TextFormatter {

	private static final Pattern MARKUP = Pattern.compile("\\*\\*(.+?)\\*\\*|\\*(.+?)\\*");

	private TextFormatter() {
	}

	public static CharSequence format(String text) {
		SpannableStringBuilder styled = new SpannableStringBuilder();
		Matcher match = MARKUP.matcher(text);
		int end = 0;
		while (match.find()) {
			styled.append(text, end, match.start());
			boolean bold = match.group(1) != null;
			int start = styled.length();
			styled.append(bold ? match.group(1) : match.group(2));
			styled.setSpan(new StyleSpan(bold ? Typeface.BOLD : Typeface.ITALIC), start, styled.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			end = match.end();
		}
		return styled.append(text, end, text.length());
	}
}
