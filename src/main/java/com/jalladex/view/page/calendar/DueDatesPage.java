/*
 * Shows a calendar's due dates as a scrollable list with one row per UserEvent, each giving the
 * event title and its formatted start date and time. The shared CalendarEventsPage base gets the
 * list and the parent details page, and calls this class for each item's start time and for each
 * row view. Tapping a row opens that event's detail page.
 */
package com.jalladex.view.page.calendar;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.view.listeners.ClickAction;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.view.MainView;
import com.jalladex.view.page.school.events.EventDetailPage;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.List;

public class DueDatesPage extends CalendarEventsPage<UserEvent> {

    /**
     * Package-private: the details page builds it, passing its own dueDates list, as the target of
     * its due-date links.
     */
    DueDatesPage(@NonNull MainView mainView, SchoolCalendarDetailsPage detailsPage, List<UserEvent> dueDates) {
        super(mainView, detailsPage, dueDates);
    }

    /**
     * Passes the event object itself, while the details page's cards open EventDetailPage by id.
     */
    private void openEventPage(@NonNull UserEvent event) {
        mainView.openPage(new EventDetailPage(mainView, event));
    }

    @Override
    protected long getStartTimeMillis(@NonNull UserEvent object) {
        return object.getStartTimeEpochMillis();
    }

    @Override
    protected View createEventRow(@NonNull final UserEvent event, @Nullable View currentConvertView) {
        // event.start is in epoch seconds, so it goes through fromSeconds, and is_all_day picks
        // the all-day format.
        String dateText = RETimeFormatter.dateTimeToString(controller.getMainActivity(), RETimeFormatter.EpochConverter.fromSeconds(event.start), event.is_all_day);
        // currentConvertView goes to getAsViewHolder so a recycled row can be refilled, and the
        // holder's inflated view is returned.
        return UIBlocksContainer.getAsViewHolder(controller.getMainActivity(), new UIBBaseRowItem.Params(controller.getMainActivity())
                .setTitle(event.title)
                .setDescription(dateText)
                .setOnClickListener(new ClickAction(AnalyticsButton.ROW_SELECTION) {
                    @Override
                    public void onClickImpl(View view, @NonNull ClickAction2 action) {
                        openEventPage(event);
                        action.complete();
                    }
                }), currentConvertView).getInflatedView();
    }

    @Override
    @NonNull
    public AnalyticsContext getAnalyticsCurrentContext() {
        return AnalyticsContext.SCHOOL_DUE_DATES;
    }

    @Override
    protected int getTitleStringResId() {
        return R.string.due_dates;
    }
}
