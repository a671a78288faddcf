/*
 * Shows the user's location log as an attendance log page limited to one service provider. The
 * constructor reads the provider id from the user profile once and builds the log entry that the
 * base page queries. If the profile has no id, the entry stays null and the page closes itself as
 * soon as its view is added. Pull-to-refresh is off, and an empty-state icon and title are
 * supplied for a log with no records.
 */
package com.jalladex.view.page.health;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.UnifiedAttendanceLog;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.attendance.LogPage;

public class HealthContactLogPage extends LogPage {

    /**
     * This is null when the profile had no location-log provider id at construction time, and it
     * is never recomputed afterwards.
     */
    @Nullable private final LogEntry logEntry;
    
    HealthContactLogPage(@NonNull PageContext pageContext) {
        super(pageContext);
        
        Integer serviceProviderID = controller.getModel().getUserProfile().getLocationLogServiceProviderId();
        
        this.logEntry = serviceProviderID == null
                ? null
                : new LogEntry(UnifiedAttendanceLog.UnifiedAttendanceLogType.ATTENDANCE_ACTIVITY_TYPE_SERVICE_PROVIDER, serviceProviderID);
    }
    
    @Override
    @Nullable
    protected LogEntry getLogEntry() {
        return logEntry;
    }
    
    @Override
    protected boolean isPullToRefreshEnabled() {
        return false;
    }
    
    @Override
    @DrawableRes
    protected int getEmptyIconResId() { return R.drawable.ic_health_history_empty; }

    @Override
    @StringRes
    protected int getEmptyTitleResId() { return R.string.location_log_empty_title; }

    @Override
    @NonNull
    public AnalyticsContext getAnalyticsCurrentContext() {
        return AnalyticsContext.HEALTH_CONTACT_LOG;
    }
    
    @Override
    protected int getTitleStringResId() {
        return R.string.location_log;
    }
    
    @Override
    public void viewAdded() {
        super.viewAdded();
        
        if (logEntry == null)
            closeSubPageAsAutomaticAction();
    }
}
