/*
 * Lists the events a calendar details page hands over; each row shows an image, title and start
 * time, and tapping one opens that event's details page. The base class keeps the given order and
 * scrolls to the first upcoming event using getStartTimeMillis. This class supplies the rows,
 * start times, title and analytics context.
 */
package com.jalladex.view.page.calendar;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.ImageUtils;
import com.jalladex.androidutils.view.listeners.ClickAction;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.view.MainView;
import com.jalladex.view.page.school.events.EventDetailPage;
import com.jalladex.view.uicomponents.uiblock.UIBImageRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.List;

/** Every event of a calendar, past ones too, opened from the calendar details page: image, title and time. */
public class AllEventsPage extends CalendarEventsPage<UserEvent> {

	AllEventsPage(@NonNull MainView mainView, SchoolCalendarDetailsPage detailsPage, List<UserEvent> events) {
		super(mainView, detailsPage, events);
	}

	@Override
	protected long getStartTimeMillis(@NonNull UserEvent event) {
		// This start time sets the opening scroll position, and the row's time text comes from the
		// same value.
		return event.getStartTimeEpochMillis();
	}

	@Override
	protected View createEventRow(@NonNull final UserEvent event, @Nullable View currentConvertView) {
		// The time text is formatted with the event's all-day flag, from the same epoch
		// milliseconds as getStartTimeMillis.
		return UIBlocksContainer.getAsViewHolder(controller.getMainActivity(), new UIBImageRowItem.Params(controller.getMainActivity())
				.setImage(new ImageUtils.UrlImageSource(event.image_url))
				.setTitle(event.title)
				.setDescription(RETimeFormatter.dateTimeToString(controller.getMainActivity(), event.getStartTimeEpochMillis(), event.is_all_day))
				.setOnClickListener(new ClickAction(AnalyticsButton.ROW_SELECTION) {
					@Override
					public void onClickImpl(View view, @NonNull ClickAction2 clickAction2) {
						openPage(new EventDetailPage(mainView, event));
						// The event id goes along with the completion, unlike the header buttons'
						// plain complete.
						clickAction2.complete(event.id);
					}
				}), currentConvertView).getInflatedView();
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.SCHOOL_EVENTS;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.events;
	}
}
