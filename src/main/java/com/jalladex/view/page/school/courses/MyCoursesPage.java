/*
 * Lists the signed-in user's courses as rows of course code over course name, fetched through
 * getUserCourses when the page shows. CourseItemsPage does the loading, the closing on failure and
 * the row refresh; this class only picks the request and builds the rows. Tapping a row opens that
 * course's CourseHomePage.
 */
package com.jalladex.view.page.school.courses;

import android.view.View;

import androidx.annotation.NonNull;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.view.listeners.ClickAction;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.course.home.CourseHomePage;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBEmptyStateListFooter;

import java.util.ArrayList;
import java.util.List;

/** The signed-in user's courses, each with its code and name; a course opens its home. */
public class MyCoursesPage extends CourseItemsPage<ResourcesListResource<SchoolCourse>> {

	public MyCoursesPage(@NonNull PageContext parent) {
		// The list is the signed-in user's: it needs no id.
		super(parent, 0);
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.MY_COURSES;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.my_courses;
	}

	@Override
	protected void request(@NonNull GetRequestCallBack<ResourcesListResource<SchoolCourse>> callback) {
		// The request takes no course id, only the callback.
		controller.getApiClient().getUserCourses(callback);
	}

	@NonNull
	@Override
	protected List<AbstractUIBParams> createRows(@NonNull ResourcesListResource<SchoolCourse> result) {
		List<AbstractUIBParams> rows = new ArrayList<>();
		// An empty list gets one empty-state row instead of nothing; the loop below then adds no
		// rows, so that row stands alone.
		if (result.resourcesList.isEmpty()) {
			rows.add(new UIBEmptyStateListFooter.Params(controller.getMainActivity()).setHintTitleText(R.string.my_courses_empty_title));
		}
		for (final SchoolCourse course : result.resourcesList) {
			// The loop variable is final per pass, so each click listener holds its own course and
			// opens the tapped row's course, not the last one.
			rows.add(row(course.course_code, course.course_name).setOnClickListener(new ClickAction(AnalyticsButton.ROW_SELECTION) {
				@Override
				public void onClickImpl(View v, @NonNull ClickAction2 clickAction2) {
					openPage(new CourseHomePage(mainView, course.id));
					// Completes the ROW_SELECTION click with the course id, after the page is
					// opened.
					clickAction2.complete(course.id);
				}
			}));
		}
		return rows;
	}
}
