/*
 * Shows one course, loaded by course id through getSchoolCourse, in a fixed order: labelled rows
 * for code, name and instructors, then the description as a text block.
 */
package com.jalladex.view.page.school.courses.course.home.info;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.StringUtils;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.school.courses.CourseItemsPage;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBDescription;

import java.util.Arrays;
import java.util.List;

/** What a course is: its code, name and instructors, each under its label, then its description. */
public class CourseInfoPage extends CourseItemsPage<SchoolCourse> {

	/**
	 * courseId becomes id, read by request.
	 */
	public CourseInfoPage(@NonNull PageContext parent, int courseId) {
		super(parent, courseId);
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.COURSE_INFO;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.course_info;
	}

	@Override
	protected void request(@NonNull GetRequestCallBack<SchoolCourse> callback) {
		controller.getApiClient().getSchoolCourse(id, callback);
	}

	@NonNull
	@Override
	protected List<AbstractUIBParams> createRows(@NonNull SchoolCourse course) {
		// Instructors are joined with ", ", so ["A", "B"] reads "A, B". A null list gives a null
		// value without calling join, leaving the row with its label only.
		return Arrays.asList(
				labelled(R.string.course_code, course.course_code),
				labelled(R.string.course_name, course.course_name),
				labelled(R.string.instructors, course.instructors == null ? null : StringUtils.join(course.instructors, ", ")),
				new UIBDescription.Params(controller.getMainActivity()).setText(course.description));
	}

	/**
	 * The label is the row's title in the faint style and the value its description, so each value
	 * reads under its label; a null value leaves only the label.
	 */
	private AbstractUIBParams labelled(@StringRes int label, String value) {
		return row(controller.getMainActivity().getString(label), value).applyFaintTitleStyle();
	}
}
