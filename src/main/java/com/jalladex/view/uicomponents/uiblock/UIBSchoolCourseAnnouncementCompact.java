/*
 * The announcement is fixed when the params are built and is read on each bind; only the read flag
 * can change afterwards. bind shows or hides the dot, sets the title, and formats the creation
 * date from epoch seconds.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.studentlifemobileapi.resource.SchoolCourseAnnouncement;
import com.jalladex.utils.RETimeFormatter;

/** A course announcement in one row: its title and date; an unread one shows a dot. */
public class UIBSchoolCourseAnnouncementCompact extends AbstractUIBlock<UIBSchoolCourseAnnouncementCompact.Params> {

	private final View unreadIndicator;
	private final TextView title;
	private final TextView date;

	public UIBSchoolCourseAnnouncementCompact(Context context) {
		super(context, R.layout.uib_school_course_announcement_compact);
		unreadIndicator = view.findViewById(R.id.uib_school_course_announcement_compact_unread_indicator);
		title = view.findViewById(R.id.uib_school_course_announcement_compact_title);
		date = view.findViewById(R.id.uib_school_course_announcement_compact_date);
	}

	@Override
	protected void bind(@NonNull Params params) {
		// INVISIBLE rather than GONE keeps the dot's space, so read and unread rows line up.
		unreadIndicator.setVisibility(params.read ? View.INVISIBLE : View.VISIBLE);
		title.setText(params.announcement.title);
		// created_at counts seconds, so it goes through fromSeconds before it is formatted.
		date.setText(RETimeFormatter.dateToString(context, RETimeFormatter.EpochConverter.fromSeconds(params.announcement.created_at)));
	}

	public static class Params extends AbstractUIBParams {

		final SchoolCourseAnnouncement announcement;
		/**
		 * False until setRead(true), so a row shows as unread by default.
		 */
		boolean read;

		public Params(@NonNull Context context, @NonNull SchoolCourseAnnouncement announcement) {
			super(context);
			this.announcement = announcement;
		}

		public Params setRead(boolean read) {
			this.read = read;
			return this;
		}
	}
}
