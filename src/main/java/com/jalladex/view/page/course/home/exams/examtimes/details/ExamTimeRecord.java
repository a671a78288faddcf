/*
 * Holds a course's exam-time list; only fetchById builds one, from the API's reply.
 */
package com.jalladex.view.page.course.home.exams.examtimes.details;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.AppController;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SchoolCourseExamTime;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ResultCallback;

import java.util.List;

/** The exam times of one course. */
public class ExamTimeRecord {

	/**
	 * Package-private so the navigator can hand it to the exam times page; it is the list object
	 * from the reply, as given.
	 */
	@NonNull
	final List<SchoolCourseExamTime> examTimes;

	private ExamTimeRecord(@NonNull List<SchoolCourseExamTime> examTimes) {
		this.examTimes = examTimes;
	}

	/** Loads the record of the course and hands it to the callback on a background thread; null when it cannot be loaded. */
	public static void fetchById(@NonNull AppController controller, int courseId, @NonNull final ResultCallback<ExamTimeRecord> callback) {
		controller.getApiClient().getCourseExamTimes(courseId, new GetRequestCallBack<ResourcesListResource<SchoolCourseExamTime>>() {
			@Override
			protected void requestResult(@Nullable ResourcesListResource<SchoolCourseExamTime> result) {
				// A failed request gives a null result, and the callback then gets null rather
				// than an empty record.
				callback.result(result == null ? null : new ExamTimeRecord(result.resourcesList));
			}
		});
	}
}
