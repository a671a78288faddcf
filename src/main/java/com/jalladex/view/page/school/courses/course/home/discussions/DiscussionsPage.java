/*
 * Shows a course's discussion topics by name, one row each, loaded by course id through
 * getCourseDiscussions; loading, closing on failure and refresh come from CourseItemsPage.
 */
package com.jalladex.view.page.school.courses.course.home.discussions;

import androidx.annotation.NonNull;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.DiscussionTopic;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.school.courses.CourseItemsPage;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;

import java.util.ArrayList;
import java.util.List;

/** The discussion topics of a course. */
public class DiscussionsPage extends CourseItemsPage<ResourcesListResource<DiscussionTopic>> {

	/**
	 * courseId becomes id, read by request.
	 */
	public DiscussionsPage(@NonNull PageContext parent, int courseId) {
		super(parent, courseId);
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.COURSE_DISCUSSIONS;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.discussions;
	}

	@Override
	protected void request(@NonNull GetRequestCallBack<ResourcesListResource<DiscussionTopic>> callback) {
		// id is the course id given to the constructor.
		controller.getApiClient().getCourseDiscussions(id, callback);
	}

	@NonNull
	@Override
	protected List<AbstractUIBParams> createRows(@NonNull ResourcesListResource<DiscussionTopic> result) {
		List<AbstractUIBParams> rows = new ArrayList<>();
		for (DiscussionTopic topic : result.resourcesList) {
			// Topics get no description, so each row is title only. An empty answer gives an empty
			// list with no placeholder row.
			rows.add(row(topic.name, null));
		}
		return rows;
	}
}
