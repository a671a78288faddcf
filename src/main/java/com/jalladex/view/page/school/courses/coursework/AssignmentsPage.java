/*
 * Lists a course's assignments with CourseworkPage's rows, differing from QuizzesPage only in its
 * analytics context, its title and the getCourseAssignments request.
 */
package com.jalladex.view.page.school.courses.coursework;

import androidx.annotation.NonNull;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.CourseworkItem;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.PageContext;

/** The assignments of a course. */
public class AssignmentsPage extends CourseworkPage {

	/**
	 * courseId becomes id, read by request.
	 */
	public AssignmentsPage(@NonNull PageContext parent, int courseId) {
		super(parent, courseId);
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.COURSE_ASSIGNMENTS;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.assignments;
	}

	@Override
	protected void request(@NonNull GetRequestCallBack<ResourcesListResource<CourseworkItem>> callback) {
		// id is the course id given to the constructor.
		controller.getApiClient().getCourseAssignments(id, callback);
	}
}
