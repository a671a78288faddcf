/*
 * The text-with-title row for an e-mail address: the params fix the title, and setEmail sets the
 * shown address and the tap action together.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;

/** An e-mail address under the title "E-mail"; a tap opens the device's mail app to write to it. */
public class UIBEmail extends UIBTextWithTitle {

	public UIBEmail(Context context) {
		super(context);
	}

	public static class Params extends UIBTextWithTitle.Params {

		public Params(@NonNull Context context) {
			super(context);
			setTitle(R.string.email);
		}

		public Params setEmail(@Nullable final String email) {
			setDescription(email);
			// The listener keeps the address given here; an ACTION_SENDTO intent with a mailto:
			// URI is answered by mail apps.
			setOnClickListener(view -> context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))));
			return this;
		}
	}
}
