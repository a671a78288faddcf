/*
 * Shared base of AssignmentsPage and QuizzesPage, both answered with lists of CourseworkItem.
 * Subclasses choose the request; this class turns each item into a row of its name and formatted
 * due date. It is package-private, so only pages of this package extend it.
 */
package com.jalladex.view.page.school.courses.coursework;

import androidx.annotation.NonNull;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.studentlifemobileapi.resource.CourseworkItem;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.school.courses.CourseItemsPage;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;

import java.util.ArrayList;
import java.util.List;

/** Coursework of a course: each item's name, with its due date when it has one. */
abstract class CourseworkPage extends CourseItemsPage<ResourcesListResource<CourseworkItem>> {

	CourseworkPage(@NonNull PageContext parent, int courseId) {
		super(parent, courseId);
	}

	@NonNull
	@Override
	protected List<AbstractUIBParams> createRows(@NonNull ResourcesListResource<CourseworkItem> result) {
		List<AbstractUIBParams> rows = new ArrayList<>();
		for (CourseworkItem item : result.resourcesList) {
			// due_date is in seconds; fromSeconds converts it, dateTimeToString formats date and
			// time, and the due_x string wraps the result as the description. A null due_date
			// gives a title-only row.
			rows.add(row(item.name, item.due_date == null ? null : controller.getMainActivity().getString(R.string.due_x,
					RETimeFormatter.dateTimeToString(controller.getMainActivity(), RETimeFormatter.EpochConverter.fromSeconds(item.due_date)))));
		}
		return rows;
	}
}
