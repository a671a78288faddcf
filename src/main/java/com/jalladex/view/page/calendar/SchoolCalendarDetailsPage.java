/*
 * Shows one school calendar: a header with its name, link previews and description, its upcoming
 * events and due dates, and below that the wall threads of the calendar's social group, with
 * buttons to subscribe or join. Each refresh clears the event lists and starts two load steps, the
 * group lookup and a chained calendar-then-events fetch, which share an int[] counter. The step
 * that finishes last posts refreshContent to the UI thread. refreshContent picks the layout by
 * whether WallThreadsManager has a selected group. Schedule, model and session listeners call
 * refreshUI again when the subscription, the model or the sign-in state changes.
 */
package com.jalladex.view.page.calendar;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.UiHelper;
import com.jalladex.androidutils.accessibility.AccessibilityUtils;
import com.jalladex.androidutils.view.listeners.ClickAction;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.controller.service.reschedule.listeners.ScheduleListener;
import com.jalladex.controller.service.reschedule.queue.requests.calendar.SubscribeRequest;
import com.jalladex.controller.service.session.SessionManager;
import com.jalladex.controller.service.session.listeners.SessionManagerListener;
import com.jalladex.model.listeners.ModelChangeListener;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.StringUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.page.AbstractSubPage;
import com.jalladex.view.page.members.MemberListPage;
import com.jalladex.view.page.myactivity.MyActivityPage;
import com.jalladex.view.page.school.events.EventDetailPage;
import com.jalladex.view.page.wall.GroupIdProvider;
import com.jalladex.view.page.wall.GroupPage;
import com.jalladex.view.page.wall.threads.WallThreadsManager;
import com.jalladex.view.uicomponents.DueDatesBlock;
import com.jalladex.view.uicomponents.uiblock.UIBCalendar;
import com.jalladex.view.uicomponents.uiblock.UIBDescription;
import com.jalladex.view.uicomponents.uiblock.UIBDueDates;
import com.jalladex.view.uicomponents.uiblock.UIBFeaturedItem;
import com.jalladex.view.uicomponents.uiblock.UIBFeaturedItems;
import com.jalladex.view.uicomponents.uiblock.UIBHorizontalSeparator;
import com.jalladex.view.uicomponents.uiblock.UIBLinkPreviewsGroup;
import com.jalladex.view.uicomponents.uiblock.UIBListSectionTitle;
import com.jalladex.view.uicomponents.uiblock.UIBMyActivity;
import com.jalladex.view.uicomponents.uiblock.UIBPerson;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SchoolCalendarDetailsPage extends AbstractSubPage implements GroupIdProvider {
    /**
     * Used for every API, cache and queue call here, and also as the key for the model's group
     * lookup.
     */
    private final int calendarId;
    /**
     * Used in place of the calendar when the calendar fetch returns null. Both constructors set it
     * to null, so in that case the page closes with the HTTP code.
     */
    private final UserCalendar fallbackCalendar;
    /**
     * Returned as this page's GroupIdProvider id. The wall's selected group is set on
     * wallThreadsManager separately, during refresh.
     */
    @Nullable private final Integer groupId;

    private UIBlocksContainer headerBlocks;
    private WallThreadsManager wallThreadsManager;
    private View subscribeButtonContainer;
    private View joinGroupButtonContainer;

    /**
     * Passes a UI task between load steps: a step that ends with a task stores it here, and the
     * step that brings the counter to zero runs it and clears it.
     */
    private Runnable pendingRunnable;

    private final List<UserEvent> events = new ArrayList<>();
    private final List<UserEvent> dueDates = new ArrayList<>();

    /**
     * Set only by loadCalendarData, so it stays null until the first calendar fetch returns.
     */
    @Nullable private UserCalendar calendar;
    /**
     * The group tied to this calendar. It is null when signed out or when the calendar has no
     * group, and it decides where the settings button leads.
     */
    @Nullable private SocialGroup socialGroup;

    public SchoolCalendarDetailsPage(@NonNull MainView mainView, int calendarId) {
        this(mainView, calendarId, null);
    }

    public SchoolCalendarDetailsPage(@NonNull MainView mainView, int calendarId, @Nullable Integer groupId) {
        super(mainView);
        this.calendarId = calendarId;
        fallbackCalendar = null;
        calendar = null;
        this.groupId = groupId;
    }

    @Override
    @Nullable
    public Integer getGroupId() {
        return (groupId);
    }

    @Override
    @Nullable
    public Integer getAccTravFirstBodyViewId() {
        return (R.id.page_wall_threads_list);
    }

    @Override
    @NonNull
    public AnalyticsContext getAnalyticsCurrentContext() {
        return (AnalyticsContext.SCHOOL_CALENDAR_DETAILS);
    }

    @Override
    public int getLayoutID() {
        return (R.layout.subpage_school_calendar_details);
    }

    @Override
    protected int getTitleStringResId() {
        return (R.string.calendar_details);
    }

    @Override
    public void initComponents(View contentView) {
        // Both header buttons start hidden. updateHeaderButtons shows the settings button later,
        // once the loaded data gives it something to open.
        setSettingsButtonVisible(false);
        setSearchButtonVisible(false);

        PullToRefreshListViewContainer pullToRefreshListView = contentView.findViewById(R.id.page_wall_threads_list);

        // Inflated with no parent and added as the list's header, so the calendar blocks scroll
        // together with the wall threads under them.
        View headerView = UiHelper.getLayoutInflater(controller.getMainActivity()).inflate(R.layout.subpage_school_calendar_details_header, null);
        AccessibilityUtils.setImportance(headerView, AccessibilityUtils.Importance.NO);
        headerBlocks = headerView.findViewById(R.id.subpage_school_calendar_details_header_ui_block);
        pullToRefreshListView.getListView().addHeaderView(headerView);

        subscribeButtonContainer = contentView.findViewById(R.id.subpage_school_calendar_details_subscribe_button_container);
        joinGroupButtonContainer = contentView.findViewById(R.id.subpage_school_calendar_details_join_group_button_container);

        contentView.findViewById(R.id.subpage_school_calendar_details_subscribe_button)
                .setOnClickListener(new ClickAction(AnalyticsButton.ADD_TO_TIMETABLE_BUTTON) {
                    @Override
                    public void onClickImpl(View view, @NonNull ClickAction2 action) {
                        subscribeToCalendar();
                        action.complete();
                    }
                });

        contentView.findViewById(R.id.subpage_school_calendar_details_join_group_button)
                .setOnClickListener(new ClickAction(AnalyticsButton.JOIN_GROUP) {
                    @Override
                    public void onClickImpl(View view, @NonNull ClickAction2 action) {
                        // Reads the group at tap time, so a tap before a group is set does nothing
                        // and leaves the action uncompleted.
                        Integer groupId = wallThreadsManager.getSelectedGroupId();
                        if (groupId == null) {
                            return;
                        }

                        setWaitViewVisible(true);

                        controller.getApiClient().setGroupMembership(groupId, true, new ResultCallback<Boolean>() {
                            @Override
                            public void result(@Nullable Boolean success) {
                                // The result is not checked: success and failure both reload the
                                // page, which re-reads membership from the model and sets the join
                                // button from that.
                                refreshUI();
                            }
                        });

                        // Completes as soon as the request is sent, before the membership result
                        // arrives.
                        action.complete();
                    }
                });

        wallThreadsManager = new WallThreadsManager(controller, mainView, this, contentView);
        // Hides or shows the calendar header blocks whenever wallThreadsManager reports a hide or
        // a show.
        wallThreadsManager.setOnHideListener(new Runnable() {
            @Override
            public void run() {
                headerBlocks.setVisibility(View.GONE);
            }
        });
        wallThreadsManager.setOnShowListener(new Runnable() {
            @Override
            public void run() {
                headerBlocks.setVisibility(View.VISIBLE);
            }
        });

        addScheduleListener(new ScheduleListener() {
            // Read once when the listener is built, so only a real change of the cached subscribed
            // flag triggers a reload.
            private boolean subscribed = readSubscribed();

            private boolean readSubscribed() {
                UserCalendar calendar = controller.getSubscriptionService().getCache().getCalendar(calendarId);
                return calendar != null && calendar.is_subscribed;
            }

            @Override
            public void onScheduleChanged() {
                boolean newSubscribed = readSubscribed();
                // Schedule changes that leave this calendar's subscribed flag the same do nothing.
                if (subscribed == newSubscribed) {
                    return;
                }

                subscribed = newSubscribed;
                refreshUI();
            }
        });

        addModelListener(new ModelChangeListener() {
            @Override
            public void onModelChanged() {
                refreshUI();
            }
        });

        addSessionManagerListener(new SessionManagerListener() {
            @Override
            public void sessionStateChanged(boolean loggedIn) {
                // Reloads only when the session ends up signed in; a sign-out alone does not
                // reload here.
                if (controller.getSessionManager().getState() == SessionManager.STATE_SIGNED_IN) {
                    refreshUI();
                }
            }
        });

        // calendar and socialGroup are still null here, so this sets the traversal order without
        // the settings button.
        updateHeaderButtons(false);

        refreshUI();
    }

    /**
     * Keeps events whose end time, in epoch seconds, is after now, in the order given, and stops
     * once six are kept. Callers pass lists already sorted in refreshContent. For example, eight
     * sorted events where the first two have ended give events three to eight.
     */
    private ArrayList<UserEvent> filterUpcoming(@NonNull List<UserEvent> from) {
        ArrayList<UserEvent> upcoming = new ArrayList<>();
        // Now goes through toUtcMillis and is divided by 1000 so it is in the same seconds unit as
        // end.
        long utcNow = StringUtils.toUtcMillis(System.currentTimeMillis()) / 1000;
        for (UserEvent userEvent : from) {
            if (userEvent.end > utcNow) {
                upcoming.add(userEvent);
            }

            // Checked after each add, so the loop stops as soon as the sixth match is added.
            if (upcoming.size() >= 6) break;
        }

        return upcoming;
    }

    /**
     * Appends to headerBlocks without clearing it; callers clear it first. A separator is added
     * only if the name, link previews or description added something, so a calendar with none of
     * them leaves no stray line.
     */
    private void showCalendarHeader(@Nullable UserCalendar calendar) {
        if (calendar == null) return;

        boolean hasContentToShow = false;

        if (!StringUtils.isNullOrEmpty(calendar.name)) {
            headerBlocks.addUIBlockItem(controller.getMainActivity(), new UIBListSectionTitle.Params(controller.getMainActivity())
                    .setTitleText(calendar.name).setTitleMaxLines(null));
            hasContentToShow = true;
        }

        // metadata is read without a null check, so it has to be non-null.
        if (!calendar.metadata.isEmpty()) {
            headerBlocks.addUIBlockItem(controller.getMainActivity(), new UIBLinkPreviewsGroup.Params(controller.getMainActivity())
                    .setLinksMetadataList(calendar.metadata));
            hasContentToShow = true;
        }

        if (!StringUtils.isNullOrEmpty(calendar.description)) {
            headerBlocks.addUIBlockItem(controller.getMainActivity(), new UIBDescription.Params(controller.getMainActivity())
                    .setText(calendar.description));
            hasContentToShow = true;
        }

        if (hasContentToShow) {
            headerBlocks.addUIBlockItem(controller.getMainActivity(), new UIBHorizontalSeparator.Params(controller.getMainActivity()));
        }
    }

    /**
     * The settings button shows when showHasGroup is true, which refreshContent passes as group
     * membership, or when there is no social group and the calendar is subscribed. Example: a
     * subscribed calendar whose group the user hasn't joined gives false || (false && ...) =
     * hidden.
     */
    private void updateHeaderButtons(boolean showHasGroup) {
        UserCalendar currentCalendar = calendar;

        boolean showExitButton = showHasGroup || (socialGroup == null && currentCalendar != null && currentCalendar.is_subscribed);
        setSettingsButtonVisible(showExitButton);

        if (showExitButton) {
            // The settings button is in the traversal list only while it is visible; the list
            // always ends with the wall list's id.
            AccessibilityUtils.setTraversalOrder(getView(), new int[] {
                    R.id.header_close_button, R.id.header_title_textview, R.id.header_search_button, R.id.header_settings_button, getAccTravFirstBodyViewId()
            });

        } else {
            AccessibilityUtils.setTraversalOrder(getView(), new int[] {
                    R.id.header_close_button, R.id.header_title_textview, getAccTravFirstBodyViewId()
            });

        }
    }

    @Override
    protected void actionSettingsButton(@NonNull ClickAction2 action) {
        // Taps are ignored until the calendar has loaded.
        if (calendar == null) return;

        // With a group, the button opens GroupPage; without one, it opens the calendar's own
        // settings page.
        Integer id = socialGroup == null ? null : socialGroup.id;
        if (id == null) {
            openPage(new CalendarSettingsPage(mainView, calendar));
        } else {
            openPage(new GroupPage(mainView, id));
        }

        action.complete(calendar.id);
    }

    /**
     * Runs two requests in sequence: the calendar first, then its events, so events are fetched
     * only once calendar is set. The split and the countdown happen in the inner callback. If
     * either fetch closes the page, this step is never counted down, so neither the UI task nor
     * onDone runs.
     */
    private void loadCalendarData(final int[] pendingRequestsCount, Runnable onDone) {
        controller.getApiClient().getCalendar(calendarId, new GetRequestCallBack<UserCalendar>() {
            @Override
            protected void requestResult(@Nullable UserCalendar calendar, int resultCode, String responseDesc) {
                if (calendar == null) {
                    if (fallbackCalendar == null) {
                        closeSubPageWithHttpErrorCode(resultCode);
                        return;
                    }

                    SchoolCalendarDetailsPage.this.calendar = fallbackCalendar;
                } else {
                    SchoolCalendarDetailsPage.this.calendar = calendar;
                }

                controller.getApiClient().getCalendarEvents(calendarId, new GetRequestCallBack<ResourcesListResource<UserEvent>>() {
                    @Override
                    protected void requestResult(@Nullable ResourcesListResource<UserEvent> events, int resultCode, String responseDesc) {
                        if (events == null) {
                            closeSubPageWithHttpErrorCode(resultCode);
                            return;
                        }

                        for (UserEvent e : events.resourcesList) {
                            if (UserEvent.UserEventType.isTodo(e.type)) {
                                dueDates.add(e);
                            } else {
                                SchoolCalendarDetailsPage.this.events.add(e);
                            }
                        }

                        // Hands over the UI task, so refreshContent and hiding the wait view run
                        // only after the group step is also done.
                        onLoadStepDone(pendingRequestsCount, new Runnable() {
                            @Override
                            public void run() {
                                refreshContent();
                                setWaitViewVisible(false);
                            }
                        }, onDone);
                    }
                });
            }
        });
    }

    // Counts down one load step; once all steps are done, runs the pending UI task on the UI thread.
    private void onLoadStepDone(int[] pendingRequestsCount, Runnable onPending, Runnable onDone) {
        final int remaining;
        synchronized (pendingRequestsCount) {
            remaining = --pendingRequestsCount[0];

            if (onPending != null) {
                this.pendingRunnable = onPending;
            }
        }

        // Only the step that brought the count to zero goes on, and it sees the stored task.
        if (remaining <= 0) {
            // If the group step finishes last, it passes no task of its own but still finds and
            // runs the one the calendar step stored.
            if (pendingRunnable != null) {
                final Runnable toRun = pendingRunnable;
                pendingRunnable = null;

                // Only the UI task is run through runOnUiThread; onDone below runs straight on the
                // calling thread.
                controller.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toRun.run();
                    }
                });
            }

            onDone.run();
        }
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    protected void refreshUIImpl(@NonNull Runnable onDone) {
        // The wait view goes up first to cover the old content while loading; the settings button
        // stays hidden until refreshContent decides.
        setWaitViewVisible(true);
        setSettingsButtonVisible(false);

        // While a subscribe request for this calendar is queued, nothing loads, onDone is not run
        // and the wait view stays up. The schedule listener calls refreshUI once the cached
        // subscribed flag changes.
        if (controller.getSubscriptionService().getQueue().isPending(calendarId)) {
            return;
        }

        // Two steps: the group lookup and the calendar load.
        final int[] pendingRequestsCount = new int[] { 2 };

        // Cleared before any request starts, because loadCalendarData only appends.
        events.clear();
        dueDates.clear();

        // Looks the group up in the model by calendar id. When signed out the group is dropped and
        // the group step counts down at once with no task.
        socialGroup = controller.getModel().getGroups().getGroup(calendarId);
        if (controller.getSessionManager().getCurrentUser() == null) {
            socialGroup = null;
            wallThreadsManager.setGroupId(null);
            onLoadStepDone(pendingRequestsCount, null, onDone);
        } else if (socialGroup == null) {
            // Only the first group returned is used; an empty list means no group, so the wall
            // gets no group id.
            controller.getApiClient().getGroupsForCalendar(calendarId, new GetRequestCallBack<ResourcesListResource<SocialGroup>>() {
                @Override
                protected void requestResult(@Nullable ResourcesListResource<SocialGroup> groups, int resultCode, String responseDesc) {
                    if (groups == null) {
                        closeSubPageWithHttpErrorCode(resultCode);
                        return;
                    }

                    if (groups.resourcesList.isEmpty()) {
                        socialGroup = null;
                        wallThreadsManager.setGroupId(null);

                    } else {
                        socialGroup = groups.resourcesList.get(0);
                        wallThreadsManager.setGroupId(socialGroup.id);
                    }

                    onLoadStepDone(pendingRequestsCount, null, onDone);
                }
            });
        } else {

            // A cached group completes the group step right away.
            wallThreadsManager.setGroupId(socialGroup.id);
            onLoadStepDone(pendingRequestsCount, null, onDone);
        }

        // Started last; its callback stores the UI task that the final countdown runs.
        loadCalendarData(pendingRequestsCount, onDone);
    }

    private void refreshContent() {
        // Runs the base refresh first; if calendar is still null, nothing else is drawn.
        super.refreshUIRun();

        if (calendar == null) return;

        // Sorting here, before filterUpcoming, makes the six items kept the first ones in
        // DEFAULT_COMPARATOR order.
        Collections.sort(events, UserEvent.DEFAULT_COMPARATOR);
        Collections.sort(dueDates, UserEvent.DEFAULT_COMPARATOR);

        Integer selectedGroupId = wallThreadsManager.getSelectedGroupId();
        boolean isMember = false;
        // With no selected wall group, due dates are listed inline. With a group, membership is
        // looked up and the compact blocks plus the members and activity rows are shown.
        if (selectedGroupId == null) {
            showDueDatesSection();
        } else {
            isMember = controller.getModel().getGroups().isMember(selectedGroupId);
            showSubscribedContent();
        }
        updateHeaderButtons(isMember);

        // Subscribe needs no group and an unsubscribed calendar, and join needs a group the user
        // isn't in, so at most one of the two buttons is visible.
        subscribeButtonContainer.setVisibility(selectedGroupId == null && !calendar.is_subscribed ? View.VISIBLE : View.GONE);
        joinGroupButtonContainer.setVisibility(selectedGroupId != null && !isMember ? View.VISIBLE : View.GONE);
    }

    private void showSubscribedContent() {
        // Rebuilds the header from scratch: calendar info, events, a compact due-dates link if any
        // exist, the members row, and a my-activity row when the calendar keeps an attendance log.
        headerBlocks.clearContent();
        showCalendarHeader(calendar);
        showEventsBlock();
        if (!dueDates.isEmpty()) {
            showDueDatesBlock();
        }

        headerBlocks.addUIBlockItem(controller.getMainActivity(), UIBPerson.class, new UIBlocksContainer.UIBAddParams().setSeparatorAfter(true))
                .setParams((UIBPerson.Params) new UIBPerson.Params(controller.getMainActivity())
                        .setTitle(R.string.members)
                        .setOnClickListener(new ClickAction(AnalyticsButton.SCHOOL_CALENDAR_MEMBERS_BUTTON) {
                            @Override
                            public void onClickImpl(View view, @NonNull ClickAction2 action) {
                                // Reads the group at tap time and does nothing if none is
                                // selected.
                                Integer groupId = wallThreadsManager.getSelectedGroupId();
                                if (groupId == null) return;
                                openPage(new MemberListPage(mainView, null, groupId));
                                action.complete();
                            }
                        }));

        if (calendar != null && calendar.has_user_event_attendance_log) {
            headerBlocks.addUIBlockItem(controller.getMainActivity(), UIBMyActivity.class, new UIBlocksContainer.UIBAddParams().setSeparatorAfter(true))
                    .setParams((UIBMyActivity.Params) new UIBMyActivity.Params(controller.getMainActivity())
                            .setTitle(R.string.my_activity)
                            .setOnClickListener(new ClickAction(AnalyticsButton.SCHOOL_CALENDAR_MY_ACTIVITY_BUTTON) {
                                @Override
                                public void onClickImpl(View view, @NonNull ClickAction2 action) {
                                    openPage(new MyActivityPage(mainView, calendarId));
                                    action.complete();
                                }
                            }));
        }
    }

    /**
     * Row for the inline due-dates list: the title and the formatted start. isUpcoming compares
     * the start in milliseconds with the device clock.
     */
    private static final class UpcomingEventItem extends DueDatesBlock.DatedItem {
        private final long startMillis;

        public UpcomingEventItem(@NonNull Context context, @NonNull UserEvent event, ClickAction onClickAction) {
            super(event.title, RETimeFormatter.dateTimeToString(context, RETimeFormatter.EpochConverter.fromSeconds(event.start), event.is_all_day),
                    onClickAction);
            // Seconds to milliseconds, e.g. 1,700,000,000 becomes 1,700,000,000,000. The 1000L
            // keeps the product a long.
            startMillis = event.start * 1000L;
        }

        @Override
        protected boolean isUpcoming() {
            return startMillis > System.currentTimeMillis();
        }
    }

    /**
     * Used when no group is selected. It lists up to six due dates that haven't ended, with a
     * see-all button, and falls back to the compact due-dates block when all of them have ended.
     * filterUpcoming gets a copy of dueDates.
     */
    private void showDueDatesSection() {
        headerBlocks.clearContent();
        showCalendarHeader(calendar);
        showEventsBlock();
        if (!dueDates.isEmpty()) {
            List<UpcomingEventItem> items = buildEventItems(filterUpcoming(new ArrayList<UserEvent>(dueDates)));
            if (items.isEmpty()) {
                showDueDatesBlock();
            } else {
                DueDatesBlock dueDatesBlock = new DueDatesBlock(controller.getMainActivity());
                dueDatesBlock.setTitle(R.string.due_dates);
                dueDatesBlock.addItems(controller.getMainActivity(), items);
                dueDatesBlock.setSeeAllButtonText(R.string.see_all);
                dueDatesBlock.setSeeAllButtonOnClickListener(new ClickAction(AnalyticsButton.SEE_ALL_DUE_DATES) {
                    @Override
                    public void onClickImpl(View view, @NonNull ClickAction2 action) {
                        // See-all passes the full dueDates list, not just the items shown.
                        openPage(new DueDatesPage(mainView, SchoolCalendarDetailsPage.this, dueDates));
                        action.complete();
                    }
                });
                headerBlocks.addViewAsUIBlock(dueDatesBlock);
            }
        }
    }

    /**
     * Adds nothing when there are no events. If none is upcoming, it adds a compact block linking
     * to all events; otherwise it adds a titled section with a view-all button and one featured
     * card for each of up to six upcoming events.
     */
    private void showEventsBlock() {
        if (!events.isEmpty()) {
            List<UserEvent> upcoming = filterUpcoming(events);
            if (upcoming.isEmpty()) {
                headerBlocks.addUIBlockItem(controller.getMainActivity(), UIBCalendar.class, new UIBlocksContainer.UIBAddParams().setSeparatorAfter(true))
                        .setParams((UIBCalendar.Params) new UIBCalendar.Params(controller.getMainActivity())
                                .setTitle(R.string.events)
                                .setOnClickListener(new ClickAction(AnalyticsButton.SEE_ALL_EVENTS) {
                                    @Override
                                    public void onClickImpl(View view, @NonNull ClickAction2 action) {
                                        openPage(new AllEventsPage(mainView, SchoolCalendarDetailsPage.this, events));
                                        action.complete();
                                    }
                                }));
            } else {
                headerBlocks.addUIBlockItem(controller.getMainActivity(), new UIBListSectionTitle.Params(controller.getMainActivity())
                        .setTitleTextResId(R.string.events)
                        .setActionButtonText(R.string.view_all)
                        .setActionButtonAction(new ClickAction(AnalyticsButton.SCHOOL_CALENDAR_EVENTS_BUTTON) {
                            @Override
                            public void onClickImpl(View view, @NonNull ClickAction2 action) {
                                openPage(new AllEventsPage(mainView, SchoolCalendarDetailsPage.this, events));
                                action.complete();
                            }
                        }));

                ArrayList<UIBFeaturedItem.Params> itemParams = new ArrayList<>();
                for (final UserEvent e : upcoming) {
                    String dateText = RETimeFormatter.dateTimeToString(controller.getMainActivity(), RETimeFormatter.EpochConverter.fromSeconds(e.start), e.is_all_day);
                    itemParams.add(new UIBFeaturedItem.Params(controller.getMainActivity())
                            .setImageURL(e.image_url)
                            .setTitleText(e.title)
                            .setHintText(dateText)
                            .setOnClickListener(new ClickAction(AnalyticsButton.SCHOOL_CALENDAR_EVENT_CARD_CLICK) {
                                @Override
                                public void onClickImpl(View view, @NonNull ClickAction2 action) {
                                    // The card opens the detail page by event id and completes the
                                    // action with that id.
                                    openPage(new EventDetailPage(mainView, e.id));
                                    action.complete(e.id);
                                }
                            }));
                }

                headerBlocks.addUIBlockItem(controller.getMainActivity(), new UIBFeaturedItems.Params(controller.getMainActivity()).setFeaturedItems(itemParams));
            }
        }
    }

    private void showDueDatesBlock() {
        // A compact due-dates row with a separator after it, which opens DueDatesPage on the full
        // list.
        headerBlocks.addUIBlockItem(controller.getMainActivity(), UIBDueDates.class, new UIBlocksContainer.UIBAddParams().setSeparatorAfter(true))
                .setParams((UIBDueDates.Params) new UIBDueDates.Params(controller.getMainActivity())
                        .setTitle(R.string.due_dates)
                        .setOnClickListener(new ClickAction(AnalyticsButton.SCHOOL_CALENDAR_DUE_DATES_BUTTON) {
                            @Override
                            public void onClickImpl(View view, @NonNull ClickAction2 action) {
                                openPage(new DueDatesPage(mainView, SchoolCalendarDetailsPage.this, dueDates));
                                action.complete();
                            }
                        }));
    }

    @NonNull
    private ArrayList<UpcomingEventItem> buildEventItems(@NonNull List<UserEvent> from) {
        // Builds one item per event, in input order, and each one opens the event detail page by
        // id.
        ArrayList<UpcomingEventItem> items = new ArrayList<>();
        for (final UserEvent event : from) {
            items.add(new UpcomingEventItem(controller.getMainActivity(), event, new ClickAction(AnalyticsButton.ROW_SELECTION) {
                @Override
                public void onClickImpl(View view, @NonNull ClickAction2 action) {
                    openPage(new EventDetailPage(mainView, event.id));
                    action.complete();
                }
            }));
        }

        return items;
    }

    private void subscribeToCalendar() {
        // Ignored while the controller is busy. The request is only enqueued; the wait view stays
        // up until the schedule listener sees the subscribed flag change and refreshes.
        if (controller.isBusy()) return;

        setWaitViewVisible(true);
        controller.getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controller.getSubscriptionService().getQueue()
                        .enqueue(new SubscribeRequest(calendarId).setSubscribed(true));
            }
        });
    }

    @Override
    public void setWaitViewVisible(boolean waitViewVisible) {
        // Showing the wait view also hides the settings button, so it can't be used mid-load.
        // Hiding the wait view does not bring it back; updateHeaderButtons does that.
        super.setWaitViewVisible(waitViewVisible);
        if (waitViewVisible) {
            setSettingsButtonVisible(false);
        }
    }

    int getCalendarId() {
        return calendarId;
    }

    boolean hasGroup() {
        // True once the group step has found or cached a group; it stays false when signed out.
        return socialGroup != null;
    }

    @Nullable
    public UserCalendar getCalendar() {
        return calendar;
    }
}
