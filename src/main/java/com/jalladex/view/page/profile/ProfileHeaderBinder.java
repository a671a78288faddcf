/*
 * Fills a profile header from a user. ProfileHeaderView looks up the four views once in a layout
 * that contains the header component. bind writes the user's images and text into those views, or
 * clears them when the user is null. Keeping the looked-up views lets a page rebind on each
 * refresh without searching the layout again.
 */
package com.jalladex.view.page.profile;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebImageView;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebRoundImageView;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.view.PageContext;

/** Binds a profile's header: avatar, cover, name and bio. */
public final class ProfileHeaderBinder {

	private ProfileHeaderBinder() {
	}

	/** The header's views, found in a page's layout. */
	public static class ProfileHeaderView {

		final WebRoundImageView avatar;
		final WebImageView cover;
		final TextView name;
		final TextView bio;

		public ProfileHeaderView(View view) {
			avatar = view.findViewById(R.id.component_profile_header_avatar_imageview);
			cover = view.findViewById(R.id.component_profile_header_cover_imageview);
			name = view.findViewById(R.id.component_profile_header_name_textview);
			bio = view.findViewById(R.id.component_profile_header_bio_textview);
		}
	}

	/** Shows the user, or an empty header without one; the bio shows only when asked for. */
	public static void bind(@NonNull PageContext pageContext, @NonNull ProfileHeaderView header, @Nullable User user, boolean showBio) {
		// A null user gives null URLs and empty text, which clears whatever an earlier bind left.
		header.avatar.setBitmapUrl(user == null ? null : user.avatar_thumb_url);
		header.cover.setBitmapUrl(user == null ? null : user.cover_photo_url);
		header.name.setText(user == null ? "" : user.firstname + " " + user.lastname);
		// The bio text comes from the user's looking_for field.
		header.bio.setText(user == null ? "" : user.looking_for);
		// Visibility is set even without a user, so a bio that is not asked for stays hidden.
		header.bio.setVisibility(showBio ? View.VISIBLE : View.GONE);
	}
}
