/*
 * Static helper that opens the exam-times page for a record and reports the click as done.
 */
package com.jalladex.view.page.course.home.exams.examtimes.details;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.view.MainView;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.course.home.ExamTimesPage;

/** Shows exam-time records. */
public final class ExamTimeNavigator {

	private ExamTimeNavigator() {
	}

	/** Opens the record's exam times from the page given, or from the main view for null, and completes the click. */
	public static void open(@NonNull MainView mainView, @Nullable PageContext from, @NonNull ExamTimeRecord record, @NonNull ClickAction2 clickAction) {
		// With no page to open from, the main view serves as the context, and the new page is
		// built with that same context.
		PageContext context = from == null ? mainView : from;
		context.openPage(new ExamTimesPage(context, record.examTimes));
		clickAction.complete();
	}
}
