/*
 * Shows one course announcement loaded by its id: a row of title and creation date, then the body
 * as a description block. The constructor is private, so the page opens only through open(), which
 * marks the announcement read before opening. The course code, when given, replaces the title text
 * once components are built.
 */
package com.jalladex.view.page.school.courses.course.home.announcements;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.SchoolCourseAnnouncement;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.view.MainView;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.school.courses.CourseItemsPage;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBDescription;

import java.util.Arrays;
import java.util.List;

/** One announcement of a course: its title and date, then its text. The title bar shows the course code. */
public class AnnouncementPage extends CourseItemsPage<SchoolCourseAnnouncement> {

	/**
	 * Read only in initComponents; null keeps the string from getTitleStringResId.
	 */
	@Nullable
	private final String courseCode;

	/**
	 * Private so every opening passes through open() and its read marking.
	 */
	private AnnouncementPage(@NonNull PageContext parent, @Nullable String courseCode, int announcementId) {
		super(parent, announcementId);
		this.courseCode = courseCode;
	}

	/** Opens the announcement, which counts as read from then on; without a course code the title says "Announcement". */
	public static void open(@NonNull MainView mainView, @Nullable String courseCode, int announcementId) {
		// Marked read before the page even loads, so it counts as read even if the load fails and
		// the page closes.
		mainView.getController().getSessionManager().getUserData().setCourseAnnouncementRead(announcementId);
		mainView.openPage(new AnnouncementPage(mainView, courseCode, announcementId));
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.COURSE_ANNOUNCEMENT;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.announcement;
	}

	@Override
	protected void initComponents(View view) {
		super.initComponents(view);
		// Set after super.initComponents, so the course code is written after the base setup.
		if (courseCode != null) setTitleComponentText(courseCode);
	}

	@Override
	protected void request(@NonNull GetRequestCallBack<SchoolCourseAnnouncement> callback) {
		// id here is the announcement's id, not the course's.
		controller.getApiClient().getCourseAnnouncement(id, callback);
	}

	@NonNull
	@Override
	protected List<AbstractUIBParams> createRows(@NonNull SchoolCourseAnnouncement announcement) {
		// created_at is in seconds; fromSeconds converts it and dateToString shows the date
		// without a time. Arrays.asList gives a fixed-size list, which the base only iterates.
		return Arrays.asList(
				row(announcement.title, RETimeFormatter.dateToString(controller.getMainActivity(), RETimeFormatter.EpochConverter.fromSeconds(announcement.created_at))),
				new UIBDescription.Params(controller.getMainActivity()).setText(announcement.body));
	}
}
