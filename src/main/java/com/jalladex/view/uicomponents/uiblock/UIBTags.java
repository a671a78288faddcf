/*
 * Only renames the description of UIBTextWithTitle.Params: setContentText stores the joined text
 * as the description, so empty tags hide the block. No title is preset; the caller sets it.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Words that describe something (tags, years of study, job types) joined in one text under a title. */
public class UIBTags extends UIBTextWithTitle {

	public UIBTags(Context context) {
		super(context);
	}

	public static class Params extends UIBTextWithTitle.Params {

		public Params(@NonNull Context context) {
			super(context);
		}

		public Params setContentText(@Nullable String contentText) {
			setDescription(contentText);
			return this;
		}
	}
}
