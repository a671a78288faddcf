/*
 * The params set both the description and a click listener from one number, so the text shown and
 * the number dialled are always the same.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;

/** A phone number under the title "Phone"; a tap opens the device's dialer with it. */
public class UIBPhone extends UIBTextWithTitle {

	public UIBPhone(Context context) {
		super(context);
	}

	public static class Params extends UIBTextWithTitle.Params {

		public Params(@NonNull Context context) {
			super(context);
			setTitle(R.string.phone);
		}

		public Params setPhoneNumber(@Nullable final String phoneNumber) {
			setDescription(phoneNumber);
			// ACTION_DIAL only fills in the dialer and leaves placing the call to the user. The
			// number is put after tel: as given.
			setOnClickListener(view -> context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber))));
			return this;
		}
	}
}
