/*
 * Shows one log entry's attendance records as a paged list in a pull-to-refresh recycler view. The
 * adapter built in initComponents asks the API for each page by the entry's type and id and
 * forwards the result. It draws each record as a row of location and check-in time, and shows an
 * empty-state block from the subclass's icon and title. Loading starts from viewAdded through
 * refreshUI, which runs refreshUIRun on the main thread to refresh the adapter.
 */
package com.jalladex.view.page.attendance;

import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.view.uicomponents.recyclerview.PageState;
import com.jalladex.androidutils.view.uicomponents.recyclerview.REPullRecyclerView;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.UnifiedAttendanceLog;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.SubPage;
import com.jalladex.view.uicomponents.PagedListAdapter;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBEmptyStateListFooter;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

/**
 * A paged list of the signed-in user's attendance log for one log entry: where and when the user
 * checked in. An empty log shows the page's empty state. Pulling the list reloads it unless the
 * page turns that off; without a log entry nothing loads.
 */
public abstract class LogPage extends SubPage {

	/** What a log is kept for: a type and the id of the thing of that type. */
	public static class LogEntry {

		/**
		 * Passed to the API as the kind of log and the id to fetch.
		 */
		final UnifiedAttendanceLog.UnifiedAttendanceLogType type;
		final int id;

		public LogEntry(@NonNull UnifiedAttendanceLog.UnifiedAttendanceLogType type, int id) {
			this.type = type;
			this.id = id;
		}
	}

	private PagedListAdapter<UnifiedAttendanceLog> logList;

	protected LogPage(@NonNull PageContext pageContext) {
		super(pageContext);
	}

	@Nullable
	protected abstract LogEntry getLogEntry();

	/**
	 * Subclasses answer false to turn off the pull motion on the list.
	 */
	protected boolean isPullToRefreshEnabled() {
		return true;
	}

	@DrawableRes
	protected abstract int getEmptyIconResId();

	@StringRes
	protected abstract int getEmptyTitleResId();

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_attendance_log;
	}

	@Override
	protected void initComponents(View view) {
		REPullRecyclerView listView = view.findViewById(R.id.subpage_attendance_log_list);
		logList = new PagedListAdapter<UnifiedAttendanceLog>(controller.getMainActivity(), listView, UIBBaseRowItem.Params.class) {

			@Override
			protected View createEmptyView() {
				return UIBlocksContainer.createUIBlock(controller.getMainActivity(), new UIBEmptyStateListFooter.Params(controller.getMainActivity())
						.setIconImageResId(getEmptyIconResId())
						.setHintTitleText(getEmptyTitleResId()))
						.getInflatedView();
			}

			@Override
			protected int getItemId(@NonNull UnifiedAttendanceLog log) {
				// The record's own id identifies its row across pages.
				return log.id;
			}

			@Override
			protected AbstractUIBParams createParams(@NonNull UnifiedAttendanceLog log) {
				return new UIBBaseRowItem.Params(controller.getMainActivity())
						.setTitle(log.location_name)
						.setDescription(RETimeFormatter.dateTimeToString(controller.getMainActivity(), RETimeFormatter.EpochConverter.fromSeconds(log.checkin_epoch)));
			}

			@Override
			protected void loadPage(int page, int pageSize, @NonNull final PageState.PageResultHandler<UnifiedAttendanceLog> resultHandler) {
				// The entry is read again for every page request.
				LogEntry entry = getLogEntry();
				controller.getApiClient().getAttendanceLogs(entry.type, entry.id, page, pageSize, new GetRequestCallBack<ResourcesListResource<UnifiedAttendanceLog>>() {
					@Override
					protected void requestResult(@Nullable ResourcesListResource<UnifiedAttendanceLog> result) {
						// The result goes to the handler as it is, null included.
						resultHandler.onResult(result);
					}
				});
			}
		};
		listView.setAdapter(logList);
		listView.setPullToRefreshMotionEnabled(isPullToRefreshEnabled());
	}

	@Override
	public void viewAdded() {
		super.viewAdded();
		// Without an entry no request is made and the list stays unloaded.
		if (getLogEntry() != null) refreshUI();
	}

	@Override
	protected void refreshUIRun() {
		// Runs on the main thread, posted by refreshUIImpl, and only while the page is not killed.
		logList.refresh();
	}
}
