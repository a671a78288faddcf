/*
 * Lets the user search courses by text and opens the exam time record of the course they pick.
 * SearchHelper drives the search field and is given 2, the same minimum length the empty-state
 * hint reports. performSearch asks the API client and hands a list back, and displayResults passes
 * that list to showCourses on the UI thread. showCourses rebuilds the adapter with either one
 * empty-state footer or one row per course. A row tap runs selectCourse, which fetches the record
 * and then navigates.
 */
package com.jalladex.view.page.search.addcourse;

import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.UiHelper;
import com.jalladex.androidutils.accessibility.AccessibilityUtils;
import com.jalladex.androidutils.view.listeners.ClickAction;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.androidutils.view.search.SearchHelper;
import com.jalladex.androidutils.view.uicomponents.listview.REAListView;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.StringUtils;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.SubPage;
import com.jalladex.view.page.course.home.exams.examtimes.details.ExamTimeNavigator;
import com.jalladex.view.page.course.home.exams.examtimes.details.ExamTimeRecord;
import com.jalladex.view.uicomponents.RowAdapter;
import com.jalladex.view.uicomponents.uiblock.UIBEmptyStateListFooter;
import com.jalladex.view.uicomponents.uiblock.UIBLeftIconRowItem;

import java.util.ArrayList;
import java.util.List;

public class AddCoursePage extends SubPage {
	
	private SearchHelper<SchoolCourse> searchHelper;
	private EditText searchEditText;
	private REAListView listView;
	private RowAdapter adapter;
	
	public AddCoursePage(@NonNull PageContext context) {
		super(context);
	}
	
	@Override
	public Integer getAccTravFirstBodyViewId() {
		return R.id.subpage_search_add_course_main_listview;
	}
	
	@Override
	protected void getAccTravOrderViewIds(@NonNull List<Integer> accTravOrderViewIds) {
		super.getAccTravOrderViewIds(accTravOrderViewIds);
		accTravOrderViewIds.add(R.id.subpage_search_add_course_search_edittext);
		accTravOrderViewIds.add(R.id.subpage_search_add_course_close_search_button);
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_search_add_course;
	}
	
	@Override
	@NonNull
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.SEARCH_ADD_COURSE;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.add_course;
	}
	
	@Override
	protected int getSoftInputMode() {
		// With this mode the window pans when the keyboard opens instead of resizing, so the field
		// stays in view.
		return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
	}
	
	@Override
	protected void initComponents(View view) {
		setWaitViewVisible(false);
		
		searchEditText = view.findViewById(R.id.subpage_search_add_course_search_edittext);
		searchHelper = new SearchHelper<SchoolCourse>(controller.getMainActivity(), view, 2, R.id.subpage_search_add_course_search_edittext, R.id.subpage_search_add_course_search_progressbar, R.id.subpage_search_add_course_close_search_button) {
			
			@Override
			protected Integer getHeaderTitleViewId() {
				return R.id.header_title_textview;
			}
			
			@Override
			protected void performSearch(String searchText, ResultCallback<List<SchoolCourse>> callback) {
				
				controller.getApiClient().searchCourses(searchText, new GetRequestCallBack<ResourcesListResource<SchoolCourse>>() {
					
					@Override
					protected void requestResult(@Nullable ResourcesListResource<SchoolCourse> results) {
						// A null response counts as no results, so the page shows its empty state
						// instead of failing.
						callback.result(results == null ? new ArrayList<>() : results.resourcesList);
					}
					
				});
			}
			@Override
			protected void displayResults(List<SchoolCourse> courses) {
				controller.getMainActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						showCourses(courses);
					}
				});
			}
			
			@Override
			protected Integer getListViewId() {
				return R.id.subpage_search_add_course_main_listview;
			}
		};
		
		listView = view.findViewById(R.id.subpage_search_add_course_main_listview);
		
		// 64dp spacer at the top of the list
		View listViewHeader = new View(controller.getMainActivity()) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// Measures as 1 px wide and 64 dp high, whatever specs the list passes in.
				setMeasuredDimension(1, (int) UiHelper.dpToPx(controller.getMainActivity(), 64));
			}
		};
		// Marked unimportant so accessibility services skip the blank spacer.
		AccessibilityUtils.setImportance(listViewHeader, AccessibilityUtils.Importance.NO);
		listView.addHeaderView(listViewHeader);
		listView.setHeaderDividersEnabled(false);
		
		listView.attachTo(listView);
		
		// The adapter takes two row kinds; isRowType is true only for course rows, never for the
		// empty-state footer.
		adapter = new RowAdapter(controller.getMainActivity(), UIBLeftIconRowItem.Params.class, UIBEmptyStateListFooter.Params.class){
			@Override
			protected boolean isRowType(int position) {
				return getItem(position) instanceof UIBLeftIconRowItem.Params;
			}
		};
		listView.setAdapter(adapter);
		
		// Starts with the empty state; the field is still empty, and since 0 < 2 the
		// minimum-characters hint is shown.
		showCourses(null);
	}
	
	
	private void showCourses(@Nullable List<SchoolCourse> courses) {
		adapter.clear();
		
		if (courses == null || courses.isEmpty()) {
			// The lone footer gets no dividers, while result rows use a 1 px divider.
			listView.setDividerHeight(0);
			
			UIBEmptyStateListFooter.Params emptyListParams = new UIBEmptyStateListFooter.Params(controller.getMainActivity())
					.setParentListView(listView)
					.setIconImageResId(R.drawable.ic_generic_empty);
			
			// The hint depends on the field's length, not on the result: "a" gives the
			// minimum-characters message, and "ab" with no matches gives the no-results message.
			if (searchEditText.getText().length() < 2) {
				emptyListParams.setHintBodyText(controller.getMainActivity().getString(R.string.search_minimum_char_message, 2));
			}
			else {
				emptyListParams.setHintBodyText(R.string.no_search_results);
			}
			
			adapter.add(emptyListParams);
		}
		else {
			
			listView.setDividerHeight(1);
			
			for (final SchoolCourse course : courses) {
				// A course with a name shows the name over its code; one without a name shows only
				// the code as its title, with no description.
				boolean hasName = !StringUtils.isNullOrEmpty(course.course_name);
				String title = hasName ? course.course_name : course.course_code;
				String description = hasName ? course.course_code : null;
				
				adapter.add(new UIBLeftIconRowItem.Params(controller.getMainActivity())
						.setTitle(title)
						.setDescription(description)
						.setOnClickListener(new ClickAction(AnalyticsButton.ROW_SELECTION) {
							@Override
							public void onClickImpl(View v, @NonNull ClickAction2 callback) {
								// The click callback is not completed here; it is handed on to
								// selectCourse.
								selectCourse(course.id, callback);
							}
						}));
			}
		}
		
		adapter.notifyDataSetChanged();
	}
	
	private void selectCourse(int courseId, ClickAction2 action) {
		// The wait view stays up until the record fetch answers; a null record hides it, frees the
		// row for another tap and stays on this page.
		setWaitViewVisible(true);
		
		ExamTimeRecord.fetchById(controller, courseId, new ResultCallback<ExamTimeRecord>() {
			
			@Override
			public void result(@Nullable ExamTimeRecord record) {
				setWaitViewVisible(false);
				if (record == null) {
					action.complete();
					return;
				}
				
				// Once a record arrives, completing the click callback is left to the navigator,
				// which also receives the main view.
				ExamTimeNavigator.open(mainView, null, record, action);
			}
			
		});
	}
	
	@Override
	public void viewAdded() {
		super.viewAdded();
		
		// The keyboard is opened for the search field before the helper starts.
		UiHelper.showKeyboard(controller.getMainActivity(), searchEditText);
		
		searchHelper.startSearch();
	}
	
}
