/*
 * Fetches the user's campus health pass and shows it as a colored banner with a status icon, a
 * color label, today's date, a title and an optional description, all keyed by the pass's numeric
 * state. A countdown keeps the page open for the pass's validity period. bindPass sets
 * secondsRemaining to at least 60 and starts a once-per-second tick through a weak handler, and
 * when the count reaches zero the page closes itself. If the fetch returns no pass, the page
 * closes with the HTTP return code. Binding is always posted to the UI thread.
 */
package com.jalladex.view.page.health;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.ImageUtils;
import com.jalladex.androidutils.UiHelper;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.HealthPass;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.utils.StringUtils;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.SubPage;

public class HealthPassPage extends SubPage {
    
    /**
     * The count starts at MAX_VALUE and is reset from the pass in bindPass, then decremented once
     * per tick.
     */
    private int secondsRemaining = Integer.MAX_VALUE;
    
    /**
     * The handler holds the page only through a weak reference, and handleMessage drops a tick if
     * the page has been collected or killed.
     */
    private final MainActivity.WeakHandler<HealthPassPage> handler;
    
    private View topBanner;
    private ImageView statusIcon;
    private View bannerSeparator;
    private TextView colorText;
    private TextView dateText;
    private TextView titleText;
    private View descriptionContainer;
    private TextView descriptionText;
    
    public HealthPassPage(@NonNull PageContext pageContext) {
        super(pageContext);
        
        handler = new PassTickHandler(this);
    }
    
    private void tick() {
        // Once the page is killed, no further message is scheduled, which ends the tick chain.
        if (isKilled())
            return;
        
        // For example, with 60 seconds remaining, 60 ticks count down to 0 at one-second
        // intervals, and the next tick closes the page, about 60 seconds after binding.
        if (secondsRemaining <= 0) {
            closeSubPageAsAutomaticAction();
        }
        else {
            secondsRemaining--;
            handler.scheduleMessage(1000);
        }
    }
    
    private void bindPass(@NonNull HealthPass pass) {
        // A floor of 60 applies, so a valid_for of 10, 0 or a negative value still keeps the page
        // open for 60 seconds.
        secondsRemaining = Math.max(60, pass.valid_for);
        
        // The first tick runs immediately, decrementing once and scheduling the next tick in 1000
        // ms.
        tick();
        
        UiHelper.setBackground(topBanner, UiHelper.getDrawable(controller.getMainActivity(), getGradientResId(pass)));
        
        ImageUtils.loadImage(controller.getMainActivity(), statusIcon, getStatusIconResId(pass));
        
        // formatDate returns null for state 4, and that hides the separator, the date and the
        // color label together.
        String formattedDate = formatDate(pass);
        if (StringUtils.isNullOrEmpty(formattedDate)) {
            bannerSeparator.setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
            colorText.setVisibility(View.GONE);
        }
        else {
            bannerSeparator.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);
            colorText.setVisibility(View.VISIBLE);
            
            dateText.setText(formattedDate);
            colorText.setText(controller.getMainActivity().getString(getStatusColorResId(pass)));
        }
        
        titleText.setText(pass.name);
        
        if (StringUtils.isNullOrEmpty(pass.description)) {
            descriptionContainer.setVisibility(View.GONE);
        }
        else {
            descriptionContainer.setVisibility(View.VISIBLE);
            descriptionText.setText(pass.description);
        }
        
        setWaitViewVisible(false);
    }
    
    @DrawableRes
    private int getGradientResId(@NonNull HealthPass pass) {
        // States 1, 2 and 3 map to the green, yellow and red gradients, and any other state value,
        // including 4, falls through to gray.
        if (pass.state == 1) {
            return R.drawable.health_pass_green_gradient;
        }
        else if (pass.state == 2) {
            return R.drawable.health_pass_yellow_gradient;
        }
        else if (pass.state == 3) {
            return R.drawable.health_pass_red_gradient;
        }
        else if (pass.state == 4) {
        }
        return R.drawable.health_pass_gray_gradient;
    }
    
    /**
     * This formats the device's current date, not a date taken from the pass, and returns null
     * only for state 4.
     */
    private String formatDate(@NonNull HealthPass pass) {
        if (pass.state == 4)
            return null;
        else
            return RETimeFormatter.dateToString(controller.getMainActivity(), System.currentTimeMillis(), false);
    }
    
    @StringRes
    private int getStatusColorResId(HealthPass pass) {
        // This is reached only when formatDate is non-null, so state 4 never arrives here. Every
        // state other than 1 and 2 gets the red label.
        if (pass.state == 1) {
            return R.string.campus_pass_status_color_green;
        }
        else if (pass.state == 2) {
            return R.string.campus_pass_status_color_yellow;
        }
        else if (pass.state == 3) {
        }
        return R.string.campus_pass_status_color_red;
    }
    
    @DrawableRes
    private int getStatusIconResId(HealthPass pass) {
        // States 1 to 4 each map to their own status icon.
        if (pass.state == 1) {
            return R.drawable.ic_health_pass_green;
        }
        else if (pass.state == 2) {
            return R.drawable.ic_health_pass_yellow;
        }
        else if (pass.state == 3) {
            return R.drawable.ic_health_pass_red;
        }
        else if (pass.state == 4) {
            return R.drawable.ic_health_pass_nopass;
        }
        
        return R.color.light_gray;
    }
    
    @Override
    @NonNull
    public AnalyticsContext getAnalyticsCurrentContext() {
        return AnalyticsContext.HEALTH_PASS;
    }
    
    @Override
    protected int getLayoutID() {
        return R.layout.subpage_health_pass;
    }
    
    @Override
    protected int getTitleStringResId() {
        return R.string.my_campus_pass;
    }
    
    @Override
    protected void initComponents(View rootView) {
        topBanner = rootView.findViewById(R.id.subpage_health_pass_top_banner);
        statusIcon = rootView.findViewById(R.id.subpage_health_pass_status_icon);
        bannerSeparator = rootView.findViewById(R.id.subpage_health_pass_banner_separator);
        colorText = rootView.findViewById(R.id.subpage_health_pass_color_textview);
        dateText = rootView.findViewById(R.id.subpage_health_pass_date_textview);
        titleText = rootView.findViewById(R.id.subpage_health_pass_title);
        descriptionContainer = rootView.findViewById(R.id.subpage_health_pass_description_container);
        descriptionText = rootView.findViewById(R.id.subpage_health_pass_description);
    }
    
    @Override
    protected void refreshUIImpl(@NonNull final Runnable callAtEnd) {
        controller.getApiClient().getHealthPass(new GetRequestCallBack<HealthPass>() {
            @Override
            protected void requestResult(@Nullable final HealthPass pass, int returnCode, String errorMessage) {
                if (pass == null) {
                    // A null pass means the page closes with the return code and bindPass is never
                    // called.
                    closeSubPageWithHttpErrorCode(returnCode);
                }
                else {
                    // bindPass updates views and starts the countdown, so it is posted to the UI
                    // thread.
                    controller.getMainActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bindPass(pass);
                        }
                    });
                }
            }
        });
    }
    
    @Override
    public void viewAdded() {
        super.viewAdded();
        
        refreshUI();
    }
    
    private static class PassTickHandler extends MainActivity.WeakHandler<HealthPassPage> {
        
        PassTickHandler(HealthPassPage page) {
            super(page);
        }
        
        @Override
        public void handleMessage(@NonNull Message msg) {
            HealthPassPage page = reference.get();
    
            // The handler checks the killed field before forwarding the tick, and tick checks
            // isKilled again.
            if ((page != null) && !page.killed)
                page.tick();
        }
    }
}
