/*
 * Shows a course's roster as a list with faculty and student sections. Each refresh shows the wait
 * view and fetches the roster for courseId. A failed request closes the page with its HTTP error
 * code; otherwise every adapter row is rebuilt from the result on the UI thread. Section headings
 * depend on the order in which the API returns people.
 */
package com.jalladex.view.page.course.home;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.ImageUtils;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.CourseRosterItem;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.SubPage;
import com.jalladex.view.uicomponents.UIBRowAdapter;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBEmptyStateListFooter;
import com.jalladex.view.uicomponents.uiblock.UIBImageRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBListSectionTitle;

import java.util.ArrayList;
import java.util.List;

public class CourseRosterPage extends SubPage {
	
	private final int courseId;
	
	private UIBRowAdapter adapter;
	
	/**
	 * Package-private; CourseHomePage opens it from its roster tile.
	 */
	CourseRosterPage(PageContext pageContext, int courseId) {
		super(pageContext);
		
		this.courseId = courseId;
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.COURSE_ROSTER;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_course_roster;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.course_roster;
	}

	@Override
	protected void initComponents(View subpageRootView) {
		RecyclerView listView = subpageRootView.findViewById(R.id.subpage_course_roster_listview);
		
		adapter = new UIBRowAdapter(controller.getMainActivity(),
				UIBListSectionTitle.Params.class, UIBEmptyStateListFooter.Params.class, UIBImageRowItem.Params.class
				);
		listView.setAdapter(adapter);
	}

	@Override
	public void viewAdded() {
		super.viewAdded();
		// The roster is fetched each time the page is added to the view.
		refreshUI();
	}

	@Override
	protected void refreshUIImpl(@NonNull final Runnable afterRefresh) {
		setWaitViewVisible(true);
		
		controller.getApiClient().getCourseRoster(courseId, new GetRequestCallBack<ResourcesListResource<CourseRosterItem>>() {
			@Override
			protected void requestResult(@Nullable final ResourcesListResource<CourseRosterItem> result, int errorCode, String hint) {
				if (result == null) {
					closeSubPageWithHttpErrorCode(errorCode);
					return;
				}
				
				// Rows are applied in a runnable given to runOnUiThread; off the UI thread it is
				// only posted, so afterRefresh and hiding the wait view below can run before the
				// rows appear.
				controller.getMainActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showRoster(result.resourcesList);
					}
				});
				
				afterRefresh.run();
				setWaitViewVisible(false);
			}
		});
	}
	
	@UiThread
	private void showRoster(@NonNull List<CourseRosterItem> resourcesList) {
		// Clearing first makes a refresh replace the rows instead of appending to them.
		adapter.clearItems();
		for (AbstractUIBParams param : buildRosterItems(resourcesList)) {
			adapter.addItem(param);
		}
		adapter.notifyDataSetChanged();
	}
	
	private List<AbstractUIBParams> buildRosterItems(@NonNull List<CourseRosterItem> roster) {
		List<AbstractUIBParams> items = new ArrayList<>();
		
		// An empty roster produces a single placeholder row and no section titles.
		if (roster.isEmpty()) {
			items.add(new UIBEmptyStateListFooter.Params(controller.getMainActivity())
					.setHintTitleText(R.string.roster_empty_placeholder_text_title)
					.setHintBodyText(R.string.roster_empty_placeholder_text_body)
					.setIconImageResId(R.drawable.empty_roster)
					);
			return items;
		}
		
		// Each heading is added at most once, before the first person of its kind. For example,
		// faculty A followed by students B and C yields: Faculty title, A, Students title, B, C.
		// For student S1, faculty F, student S2, S2 ends up listed after F, under the Faculty
		// heading.
		boolean addedFaculty = false;
		boolean addedStudents = false;
		
		for (CourseRosterItem rosterItem : roster) {
			if (rosterItem.is_faculty && !addedFaculty) {
				items.add(
						new UIBListSectionTitle.Params(controller.getMainActivity())
								.setTitleTextResId(R.string.roster_section_title_faculty)
				);
				addedFaculty = true;
			}
			
			if (!rosterItem.is_faculty && !addedStudents) {
				items.add(
						new UIBListSectionTitle.Params(controller.getMainActivity())
								.setTitleTextResId(R.string.roster_section_title_students)
				);
				addedStudents = true;
			}
			
			// Every row uses the same local person icon; the title is the first name, a space,
			// then the last name.
			items.add(
					new UIBImageRowItem.Params(controller.getMainActivity())
							.setImage(new ImageUtils.UrlImageSource(R.drawable.ic_person_solid))
							.setTitle(rosterItem.first_name + " " + rosterItem.last_name)
			);
		}
		
		return items;
	}

}
