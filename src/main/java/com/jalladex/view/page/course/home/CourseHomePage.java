/*
 * Shows one course's home screen as a pull-to-refresh list: a grid of feature tiles, an
 * announcements title and a separator as headers, followed by paged announcement rows. When the
 * adapter asks for page 1 and no course has been loaded yet, the course is fetched first. That
 * result sets the title and fills the tile grid, and only then is the announcements page
 * requested. The nullable course field is shared by the adapter callbacks, the row click handlers
 * and the page itself. School feature flags read from the controller decide which tiles appear and
 * whether announcements are requested at all.
 */
package com.jalladex.view.page.course.home;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.view.listeners.ClickAction;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.androidutils.view.uicomponents.recyclerview.PageState;
import com.jalladex.androidutils.view.uicomponents.recyclerview.REPullRecyclerView;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.SchoolCourseAnnouncement;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.SubPage;
import com.jalladex.view.page.school.courses.course.grades.overview.GradesPage;
import com.jalladex.view.page.school.courses.course.home.announcements.AnnouncementPage;
import com.jalladex.view.page.school.courses.course.home.discussions.DiscussionsPage;
import com.jalladex.view.page.school.courses.course.home.info.CourseInfoPage;
import com.jalladex.view.page.school.courses.coursework.AssignmentsPage;
import com.jalladex.view.page.school.courses.coursework.QuizzesPage;
import com.jalladex.view.uicomponents.PagedListAdapter;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBGridMenuOption;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBCardMenuOption;
import com.jalladex.view.uicomponents.uiblock.UIBEmptyStateListFooter;
import com.jalladex.view.uicomponents.uiblock.UIBGridMenu;
import com.jalladex.view.uicomponents.uiblock.UIBHorizontalSeparator;
import com.jalladex.view.uicomponents.uiblock.UIBListSectionTitle;
import com.jalladex.view.uicomponents.uiblock.UIBSchoolCourseAnnouncementCompact;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.ArrayList;
import java.util.List;

public class CourseHomePage extends SubPage {
	
	private final int courseId;
	/**
	 * Read once in the constructor, so toggling the school feature takes effect only on a newly
	 * created page.
	 */
	private final boolean announcementsAvailable;
	
	/**
	 * Stays null until a course request succeeds; a later failed request never clears it.
	 */
	@Nullable private SchoolCourse course = null;
	
	private PagedListAdapter adapter;
	
	private UIBGridMenu gridMenu;
	
	public CourseHomePage(@NonNull PageContext pageContext, int courseId) {
		super(pageContext);
		
		this.courseId = courseId;
		announcementsAvailable = controller.getSchoolFeatures().isCourseAnnouncementsEnabled();
	}
	
	@Override
	@NonNull
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.SCHOOL_COURSE_HOME;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_school_course_home;
	}

	@Override
	protected void initComponents(View subpageRootView) {
		setTitleComponentText(R.string.loading);
		
		REPullRecyclerView listView = subpageRootView.findViewById(R.id.subpage_school_course_home_main_listview);
		
		adapter = new PagedListAdapter(
				controller.getMainActivity(), listView,
				UIBEmptyStateListFooter.Params.class,
				UIBSchoolCourseAnnouncementCompact.Params.class
				){

			@Override
			@Nullable
			protected AbstractUIBParams createParams(@NonNull Object object) {
				return createAnnouncementParams((SchoolCourseAnnouncement) object);
			}

			@Override
			protected int getItemId(@NonNull Object object) {
				return getAnnouncementId((SchoolCourseAnnouncement) object);
			}

			// The course itself is fetched before the first page of announcements.
			@Override
			protected void loadPage(final int pageNumber, int nbElementsRequired,
							 @NonNull final PageState.PageResultHandler pageResultHandler) {
				// Copied to a local so the page-1 check reads the field once; after the first
				// success, refreshes skip the course request and go straight to announcements.
				final SchoolCourse currentCourse = course;
				if (pageNumber == 1 && currentCourse == null) {
					controller.getApiClient().getSchoolCourse(courseId, new GetRequestCallBack<SchoolCourse>() {
						@Override
						protected void requestResult(@Nullable SchoolCourse result, int errorCode, String hint) {
							// The page closes only when there is no course to show at all; if a
							// course is already present, a failed request just redraws it and
							// continues.
							if (result == null && course == null) {
								closeSubPageWithHttpErrorCode(errorCode);
								return;
							}
							if (result != null) {
								course = result;
							}
							// The course view is updated before announcements are requested, so
							// the title and tiles do not wait on the announcements round trip.
							updateCourseView();
							loadAnnouncements(pageNumber, nbElementsRequired, pageResultHandler);
						}
					});
				} else {
					loadAnnouncements(pageNumber, nbElementsRequired, pageResultHandler);
				}
			}
			
			private void loadAnnouncements(final int pageNumber, int nbElementsRequired,
								 @NonNull final PageState.PageResultHandler<SchoolCourseAnnouncement> pageResultHandler) {
				// With announcements disabled, report an empty page so paging still completes.
				// createEmptyView returns null, so no placeholder shows.
				if (!announcementsAvailable) {
					pageResultHandler.onResult(new ResourcesListResource<>(new ArrayList<SchoolCourseAnnouncement>()));
					return;
				}
				
				controller.getApiClient().getCourseAnnouncements(courseId, pageNumber, nbElementsRequired,
						new GetRequestCallBack<ResourcesListResource<SchoolCourseAnnouncement>>() {
							@Override
							protected void requestResult(@Nullable ResourcesListResource<SchoolCourseAnnouncement> result) {
								// The result is passed through as is, null included when the
								// request fails; how a null page is treated is left to the
								// adapter's page state.
								pageResultHandler.onResult(result);
							}
						});
			}
			
			protected int getAnnouncementId(@NonNull SchoolCourseAnnouncement announcement) {
				return announcement.id;
			}
			
			@Nullable
			protected AbstractUIBParams createAnnouncementParams(@NonNull SchoolCourseAnnouncement announcement) {
				final int announcementId = announcement.id;
				
				// The read flag comes from the session's user data at the moment the row params
				// are built.
				final UIBSchoolCourseAnnouncementCompact.Params params = new UIBSchoolCourseAnnouncementCompact.Params(controller.getMainActivity(), announcement).setRead(controller.getSessionManager().getUserData().isCourseAnnouncementRead(announcementId));
				return params.setOnClickListener(new ClickAction(AnalyticsButton.ROW_SELECTION) {
					@SuppressWarnings("ConstantConditions")
					@Override
					public void onClickImpl(View v, @NonNull ClickAction2 completion) {
						
						// The course can still be null here, in which case a null course code is
						// passed to the announcement page.
						String courseCode = (course == null ? null : course.course_code);
						AnnouncementPage.open(mainView, courseCode, announcementId);
						
						// After opening the announcement, the read flag is re-read and the whole
						// list is redrawn, so the row changes if opening it marked it read.
						params.setRead(controller.getSessionManager().getUserData().isCourseAnnouncementRead(announcementId));
						adapter.notifyDataSetChanged();
						
						completion.complete();
					}
				});
			}

			@Nullable
			@Override
			protected View createEmptyView() {
				// This null matches the empty page reported by loadAnnouncements, so a school
				// without announcements shows no placeholder under the tiles.
				if (!announcementsAvailable) {
					return null;
				}
				
				UIBEmptyStateListFooter stateListFooter = UIBlocksContainer.createUIBlock(controller.getMainActivity(),
						new UIBEmptyStateListFooter.Params(controller.getMainActivity())
								.setIconImageResId(R.drawable.empty_rocket)
								.setHintTitleText(R.string.announcements_empty_placeholder_text_title)
								.setHintBodyText(R.string.announcements_empty_placeholder_text_body)
				);
				return stateListFooter.getInflatedView();
			}
		};
		
		listView.setAdapter(adapter);
		// With announcements off, only page 1 would load and it is always empty, so pulling to
		// refresh is disabled.
		listView.setPullToRefreshMotionEnabled(announcementsAvailable);
		
		// Created empty here and filled by showCourse once the course arrives; it must exist
		// before any loadPage callback reaches updateCourseView.
		gridMenu = UIBlocksContainer.createUIBlock(controller.getMainActivity(), UIBGridMenu.class);
		adapter.addHeaderView(gridMenu.getInflatedView());
		
		UIBListSectionTitle sectionTitle = UIBlocksContainer.createUIBlock(controller.getMainActivity(),
				new UIBListSectionTitle.Params(controller.getMainActivity()).setTitleTextResId(R.string.announcements)
		);
		// Headers appear in the order they are added: tile grid, then section title, then
		// separator.
		adapter.addHeaderView(sectionTitle.getInflatedView());
		// The title view is always added but hidden when announcements are off, so the header
		// layout stays the same.
		sectionTitle.setVisible(announcementsAvailable);
		
		adapter.addHeaderView(
				UIBlocksContainer.createUIBlock(controller.getMainActivity(),
						new UIBHorizontalSeparator.Params(controller.getMainActivity())
				).getInflatedView()
		);
	}
	
	/**
	 * Does nothing until a course has been loaded.
	 */
	private void updateCourseView() {
		SchoolCourse course = this.course;
		if (course == null) {
			return;
		}
		showCourse(course);
	}
	
	@UiThread
	private void showCourse(@NonNull SchoolCourse course) {
		setTitleComponentText(course.course_code);
		
		gridMenu.setParams(buildCardMenu());
		
		// The wait view is hidden only once a course is on screen; a failed first request closes
		// the page instead.
		setWaitViewVisible(false);
	}
	
	/**
	 * Tiles are added in a fixed order: Assignments, optional Quizzes, optional Discussions,
	 * Grades, optional Roster, Course info. With all three flags off that gives three tiles; with
	 * all on, six.
	 */
	private UIBGridMenu.CardMenuParams buildCardMenu() {
		List<AbstractUIBGridMenuOption.Params> gridMenuOptions = new ArrayList<>();
		
		gridMenuOptions.add(new UIBCardMenuOption.Params(controller.getMainActivity())
				.setDrawableResId(R.drawable.ic_tile_assignments)
				.setTextResId(R.string.assignments)
				.setOnClickAction(new ClickAction(AnalyticsButton.COURSES_CARD_ASSIGNMENTS) {
					@Override
					public void onClickImpl(View v, @NonNull ClickAction2 completion) {
						openPage(new AssignmentsPage(mainView, courseId));
						
						completion.complete();
					}
				})
		);
		if (controller.getSchoolFeatures().isCourseQuizzesEnabled()) {
			gridMenuOptions.add(new UIBCardMenuOption.Params(controller.getMainActivity())
					.setDrawableResId(R.drawable.ic_tile_examsquizzes)
					.setTextResId(R.string.quizzes)
					.setOnClickAction(new ClickAction(AnalyticsButton.COURSES_CARD_QUIZZES) {
						@Override
						public void onClickImpl(View v, @NonNull ClickAction2 completion) {
							openPage(new QuizzesPage(mainView, courseId));
							
							completion.complete();
						}
					})
			);
		}
		if (controller.getSchoolFeatures().isCourseDiscussionsEnabled()) {
			gridMenuOptions.add(new UIBCardMenuOption.Params(controller.getMainActivity())
					.setDrawableResId(R.drawable.ic_tile_discussions)
					.setTextResId(R.string.discussions)
					.setOnClickAction(new ClickAction(AnalyticsButton.COURSES_CARD_DISCUSSIONS) {
						@Override
						public void onClickImpl(View v, @NonNull ClickAction2 completion) {
							openPage(new DiscussionsPage(mainView, courseId));
							
							completion.complete();
						}
					})
			);
		}
		gridMenuOptions.add(new UIBCardMenuOption.Params(controller.getMainActivity())
				.setDrawableResId(R.drawable.ic_tile_grades)
				.setTextResId(R.string.grades)
				.setOnClickAction(new ClickAction(AnalyticsButton.COURSES_CARD_EXAMS) {
					@Override
					public void onClickImpl(View v, @NonNull ClickAction2 completion) {
						openPage(new GradesPage(mainView, courseId));
						
						completion.complete();
					}
				})
		);
		
		if (controller.getSchoolFeatures().isCourseRosterEnabled()) {
			gridMenuOptions.add(new UIBCardMenuOption.Params(controller.getMainActivity())
					.setDrawableResId(R.drawable.ic_tile_roster)
					.setTextResId(R.string.course_roster)
					.setOnClickAction(new ClickAction(AnalyticsButton.COURSES_CARD_ROSTER) {
						@Override
						public void onClickImpl(View v, @NonNull ClickAction2 completion) {
							openPage(new CourseRosterPage(mainView, courseId));
							
							completion.complete();
						}
					})
			);
		}
		
		gridMenuOptions.add(new UIBCardMenuOption.Params(controller.getMainActivity())
				.setDrawableResId(R.drawable.ic_tile_courseinfo)
				.setTextResId(R.string.course_info)
				.setOnClickAction(new ClickAction(AnalyticsButton.COURSES_CARD_INFO) {
					@Override
					public void onClickImpl(View v, @NonNull ClickAction2 completion) {
						openPage(new CourseInfoPage(mainView, courseId));
						
						completion.complete();
					}
				})
		);
		
		// The params are handed back to showCourse, which applies them to the existing grid menu.
		final UIBGridMenu.CardMenuParams cardMenuParams = new UIBGridMenu.CardMenuParams(controller.getMainActivity());
		cardMenuParams.setMenuContent(gridMenuOptions);
		return cardMenuParams;
	}

	@Override
	public void refreshUI() {
		super.refreshUI();
		
		// Reloads the announcement pages; the course itself is fetched again only if it is still
		// null.
		adapter.refresh();
	}

	@Override
	public void viewAdded() {
		super.viewAdded();
		
		// The first load starts when the page is added to the view, not when components are
		// created.
		refreshUI();
	}
}
