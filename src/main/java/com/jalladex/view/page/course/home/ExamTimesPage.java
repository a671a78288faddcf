/*
 * Shows the exam times of one course and lets the user add each one to, or remove it from, their
 * schedule. initComponents wraps the given list in an adapter and calls refreshUI. refreshUI loads
 * the user's events and collects their extra ids into enrolledIds on the UI thread, then redraws
 * the rows. Each row shows the add or the remove button depending on whether its exam id is in
 * that set. Both buttons change the schedule through the schedule service and then call refreshUI
 * again, so the buttons follow the new state only once the reload answers.
 */
package com.jalladex.view.page.course.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.UiHelper;
import com.jalladex.androidutils.view.listeners.ClickAction;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.androidutils.view.uicomponents.listview.ItemListAdapter;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.controller.service.reschedule.store.model.events.ScheduleEvent;
import com.jalladex.studentlifemobileapi.resource.SchoolCourseExamTime;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.utils.NonNullResultCallback;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.utils.StringUtils;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.SubPage;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ExamTimesPage extends SubPage {
	
	/**
	 * Created in initComponents before the first refreshUI; the refresh callback uses it, so a
	 * refresh must not run before initComponents.
	 */
	private ItemListAdapter<SchoolCourseExamTime> adapter;
	
	// extra ids of the user's scheduled events
	private final Set<Integer> enrolledIds = new TreeSet<>();
	
	@NonNull
	private final List<SchoolCourseExamTime> examTimes;
	
	public ExamTimesPage(PageContext context, @NonNull List<SchoolCourseExamTime> examTimes) {
		super(context);
		this.examTimes = examTimes;
	}
	
	@Override
	@NonNull
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.SCHOOL_COURSE_EXAM_TIMES;
	}
	
	@Override
	public int getLayoutID() {
		return R.layout.subpage_school_course_exam_times;
	}
	
	@Override
	public void initComponents(View view) {
		// An empty list gives a title built from an empty course code; otherwise the first entry's
		// code titles the whole page, so all entries are taken as one course.
		String courseCode = examTimes.isEmpty() ? "" : examTimes.get(0).course_code;
		setTitleComponentText(controller.getMainActivity().getString(R.string.x_exams, courseCode));
		
		ListView list = view.findViewById(R.id.subpage_school_course_exam_times_listview);
		
		adapter = createAdapter();
		list.setAdapter(adapter);
		
		refreshUI();
	}
	
	@Override
	public void refreshUI() {
		setWaitViewVisible(true);
		
		// The wait view stays shown until the event load returns; the result is posted to the UI
		// thread before the set and the adapter are touched.
		controller.getScheduleController().getUserEventService().loadEvents(new NonNullResultCallback<List<UserEvent>>() {
			
			@Override
			public void result(@NonNull List<UserEvent> results) {
				controller.getMainActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						// Clearing first drops the ids of events removed since the last load, so a
						// removed exam shows its add button again.
						enrolledIds.clear();
						for (UserEvent event : results) {
							enrolledIds.add(event.extra_id);
						}
						
						// This rebinds the visible rows, and each bind reads enrolledIds again
						// through isEnrolled.
						adapter.notifyDataSetChanged();
						
						setWaitViewVisible(false);
					}
					
				});
			}
		});
	}
	
	private ItemListAdapter<SchoolCourseExamTime> createAdapter() {
		
		return new ItemListAdapter<SchoolCourseExamTime>(controller.getMainActivity(), android.R.layout.simple_list_item_1, examTimes) {
			
			@NonNull
			@Override
			public View getItemView(int position, @Nullable View rowView, @NonNull ViewGroup parent) {
				final SchoolCourseExamTime time = getItem(position);
				assert time != null;
				
				// Rows are recycled: a row is inflated only when none is passed in, and the holder
				// in its tag keeps the child views so they are looked up once per row.
				if (rowView == null) {
					rowView = UiHelper.getLayoutInflater(controller.getMainActivity()).inflate(R.layout.subpage_school_course_exam_time_list_element, parent, false);
					rowView.setTag(new ExamTimeHolder(rowView));
				}
				
				ExamTimeHolder holder = (ExamTimeHolder) rowView.getTag();
				
				holder.titleText.setText(time.course_name);
				holder.sectionText.setText(controller.getMainActivity().getString(R.string.section_x_exam, time.section_name));
				holder.detailsText.setText(getInstructorText(time));
				
				// An end_time of -1 means there is no end, so only the start date and time are
				// shown; otherwise the text reads "<start date and time> - <end time of day>",
				// with both values given in seconds.
				String endTime = time.end_time == -1 ? "" : " - " + RETimeFormatter.timeOfDayToString(controller.getMainActivity(), RETimeFormatter.EpochConverter.fromSeconds(time.end_time));
				holder.timeText.setText(RETimeFormatter.dateTimeToString(controller.getMainActivity(), RETimeFormatter.EpochConverter.fromSeconds((long) time.start_time)) + endTime);
				
				if (StringUtils.isNullOrEmpty(time.location)) {
					holder.locationText.setText(controller.getMainActivity().getString(R.string.location_not_available));
				}
				else {
					holder.locationText.setText(time.location);
				}
				
				// Both buttons get their visibility and listener on every bind, because a recycled
				// row may still carry the other state.
				if (isEnrolled(time.id)) {
					holder.addButton.setVisibility(View.GONE);
					
					holder.removeButton.setVisibility(View.VISIBLE);
					holder.removeButton.setOnClickListener(new ClickAction(AnalyticsButton.REMOVE_BUTTON) {
						
						@Override
						public void onClickImpl(View v, @NonNull ClickAction2 callback) {
							removeFromSchedule(time);
							callback.complete();
						}
					});
				}
				else {
					holder.addButton.setVisibility(View.VISIBLE);
					holder.addButton.setOnClickListener(new ClickAction(AnalyticsButton.EXAM_TIME_ADD_BUTTON) {
						
						@Override
						public void onClickImpl(View v, @NonNull ClickAction2 callback) {
							addToSchedule(time);
							callback.complete();
						}
					});
					
					holder.removeButton.setVisibility(View.GONE);
				}
				
				return rowView;
			}
		};
	}
	
	private static final class ExamTimeHolder {
		final TextView titleText;
		final TextView sectionText;
		final TextView detailsText;
		final TextView timeText;
		final TextView locationText;
		final View addButton;
		final View removeButton;
		
		ExamTimeHolder(View view) {
			titleText = view.findViewById(R.id.subpage_school_course_exam_time_list_element_title_text);
			sectionText = view.findViewById(R.id.subpage_school_course_exam_time_list_element_section_text);
			detailsText = view.findViewById(R.id.subpage_school_course_exam_time_list_element_details_text);
			timeText = view.findViewById(R.id.subpage_school_course_exam_time_list_element_time_text);
			locationText = view.findViewById(R.id.subpage_school_course_exam_time_list_element_location_text);
			addButton = view.findViewById(R.id.subpage_school_course_exam_time_list_element_add_button);
			removeButton = view.findViewById(R.id.subpage_school_course_exam_time_list_element_remove_button);
		}
	}
	
	private boolean isEnrolled(int examTimeId) {
		return enrolledIds.contains(examTimeId);
	}
	
	/**
	 * Shared by the row's details text and the description of the event built in addToSchedule.
	 */
	private String getInstructorText(SchoolCourseExamTime exam) {
		return controller.getMainActivity().getString(R.string.instructor_x_names_y_z, exam.instructor_name, exam.name_start, exam.name_end);
	}
	
	private void addToSchedule(SchoolCourseExamTime exam) {
		String title = controller.getMainActivity().getString(R.string.x_exams, exam.course_code);
		
		String description = controller.getMainActivity().getString(R.string.section) + " " + exam.section_name + " | " + getInstructorText(exam);
		
		// exams without an end time get a one-minute slot
		long startSeconds = exam.start_time;
		long endSeconds = (exam.end_time == -1) ? startSeconds + 60 : exam.end_time;
		
		// Seconds become milliseconds in long arithmetic; for example, start 1000 s with an end of
		// -1 gives 1000000 ms to 1060000 ms.
		long startMs = startSeconds * 1000L;
		long endMs = endSeconds * 1000L;
		
		ScheduleEvent event = new ScheduleEvent(ScheduleEvent.TYPE_EXAM_TIME, title, startMs, endMs);
		event.setDescription(description);
		event.setLocation(exam.location);
		event.setLatitude(exam.latitude);
		event.setLongitude(exam.longitude);
		// The exam id becomes the event's extra id, which refreshUI reads back into enrolledIds to
		// mark this row as added.
		event.setExtraId(exam.id);
		event.setCourseId(exam.school_course_id);
		
		controller.getScheduleController().getScheduleService().addEvent(event);
		
		UiHelper.showToast(controller.getMainActivity(), R.string.added_to_schedule);
		// Reloading the events is what turns this row's add button into a remove button.
		refreshUI();
	}
	
	private void removeFromSchedule(SchoolCourseExamTime exam) {
		// Passes the exam id, the same value that addToSchedule stored as the event's extra id.
		controller.getScheduleController().getScheduleService().removeEvent(exam.id);
		
		UiHelper.showToast(controller.getMainActivity(), R.string.removed_from_schedule);
		refreshUI();
	}
	
}
