/*
 * Shows a course's grade items, one row each with the name as title and the score as description,
 * loaded by course id through getCourseGrades. Wait view, failure and refresh come from
 * CourseItemsPage.
 */
package com.jalladex.view.page.school.courses.course.grades.overview;

import androidx.annotation.NonNull;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.GradeItem;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.school.courses.CourseItemsPage;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;

import java.util.ArrayList;
import java.util.List;

/** The user's grades in a course: each graded item with its score, when it has one. */
public class GradesPage extends CourseItemsPage<ResourcesListResource<GradeItem>> {

	/**
	 * courseId becomes id, which request passes to getCourseGrades.
	 */
	public GradesPage(@NonNull PageContext parent, int courseId) {
		super(parent, courseId);
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.COURSE_GRADES;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.grades;
	}

	@Override
	protected void request(@NonNull GetRequestCallBack<ResourcesListResource<GradeItem>> callback) {
		controller.getApiClient().getCourseGrades(id, callback);
	}

	@NonNull
	@Override
	protected List<AbstractUIBParams> createRows(@NonNull ResourcesListResource<GradeItem> result) {
		List<AbstractUIBParams> rows = new ArrayList<>();
		for (GradeItem item : result.resourcesList) {
			// A null score leaves a title-only row. An empty answer gives no rows at all, with no
			// empty-state row as MyCoursesPage adds.
			rows.add(row(item.name, item.score));
		}
		return rows;
	}
}
