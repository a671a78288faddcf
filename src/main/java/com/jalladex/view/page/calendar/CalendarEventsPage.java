/*
 * Shows a given event list in a plain list view, with the subclass making each row and giving each
 * start time. After the adapter is set, it scrolls to the first event whose start has not yet
 * passed. That scroll only lands on the next event if the list is in start order.
 */
package com.jalladex.view.page.calendar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.view.MainView;
import com.jalladex.view.page.SubPage;

import java.util.List;

/**
 * A list of a calendar's events in the order given; the subclass makes each row. The list opens at
 * the first event that has not started yet.
 */
public abstract class CalendarEventsPage<T> extends SubPage {

	private final List<T> events;

	/** The details page that opens the list is its parent, in the main view. */
	CalendarEventsPage(@NonNull MainView mainView, @NonNull SchoolCalendarDetailsPage detailsPage, @NonNull List<T> events) {
		super(detailsPage);
		this.events = events;
	}

	/** The event's start, in epoch milliseconds. */
	protected abstract long getStartTimeMillis(@NonNull T event);

	/** The event's row, the convert view's when one is given. */
	protected abstract View createEventRow(@NonNull T event, @Nullable View currentConvertView);

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_calendar_events;
	}

	@Override
	protected void initComponents(View view) {
		ListView list = view.findViewById(R.id.subpage_calendar_events_list);
		list.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return events.size();
			}

			@Override
			public Object getItem(int position) {
				return events.get(position);
			}

			@Override
			public long getItemId(int position) {
				// The position doubles as the id.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return createEventRow(events.get(position), convertView);
			}
		});
		int first = 0;
		while (first < events.size() - 1 && getStartTimeMillis(events.get(first)) < System.currentTimeMillis()) first++;
		list.setSelection(first);
	}
}
