/*
 * Fixed list of the given terms, built once in initComponents. Each term becomes a big row with
 * the term icon and its name, added to a LinearLayout container in list order. The row for the
 * current term gets the current-term subtitle. Tapping a row opens the school calendar details for
 * that term's id and reports the id with the click.
 */
package com.jalladex.view.page.schedule.calendar.terms;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.ImageUtils;
import com.jalladex.androidutils.view.effects.TouchEffects;
import com.jalladex.androidutils.view.listeners.ClickAction;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.androidutils.view.uicomponents.listview.rows.RowParams;
import com.jalladex.androidutils.view.uicomponents.listview.rows.RowType;
import com.jalladex.androidutils.view.uicomponents.listview.rows.RowViewHolder;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.SubPage;
import com.jalladex.view.page.calendar.SchoolCalendarDetailsPage;
import com.jalladex.view.uicomponents.RowViewFactory;

import java.util.List;

/** The terms, one row each, the current one marked; a term opens its calendar. */
public class TermListPage extends SubPage {

	/**
	 * Compared by reference with the list entries, so a row is marked only when its term is this
	 * same object.
	 */
	private final UserCalendar currentTerm;
	private final List<UserCalendar> terms;

	public TermListPage(@NonNull PageContext context, @NonNull UserCalendar currentTerm, @NonNull List<UserCalendar> terms) {
		super(context);
		this.currentTerm = currentTerm;
		this.terms = terms;
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.TERM_LIST;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_term_list;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.terms;
	}

	@Override
	protected void initComponents(View view) {
		LinearLayout container = view.findViewById(R.id.subpage_term_list_container);
		// Every term in the list gets a row, with no filtering or sorting.
		for (final UserCalendar term : terms) {
			RowViewHolder row = RowViewFactory.createRow(controller, null, container, new RowParams.Builder()
					.setRowType(RowType.BIG_ROW)
					.setIconSize(32)
					.setIcon(new ImageUtils.UrlImageSource(R.drawable.flat_icon_term))
					.setTitle(term.name)
					.setSubtitle(term == currentTerm ? controller.getMainActivity().getString(R.string.current_term) : ""));
			// Touch feedback goes on the row's root view, which also takes the click.
			TouchEffects.addClickFeedback(row.rootView);
			row.rootView.setOnClickListener(new ClickAction(AnalyticsButton.ROW_SELECTION) {
				@Override
				public void onClickImpl(View v, @NonNull ClickAction2 c) {
					openTermCalendar(term.id);
					// The term id goes with the click handle after the calendar page has opened.
					c.complete(term.id);
				}
			});
			container.addView(row.rootView);
		}
	}

	/** Opens the calendar of the term. */
	private void openTermCalendar(int calendarId) {
		// The calendar page is built with mainView as its context and opens on top of this page.
		openPage(new SchoolCalendarDetailsPage(mainView, calendarId));
	}
}
