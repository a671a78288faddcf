/*
 * Shows the current emergency notification as a full-screen, transparent sub page that fades in
 * and out, with the notification's time and text. When the page is built and the notifications
 * model has no emergency notification, the page closes itself at once. The notification is
 * dismissed only by a completed long press on the close button. That press clears the notification
 * in the notifications controller, passing its update time, then closes the sub page and logs an
 * analytics close-button event.
 */
package com.jalladex.view.page.campusguide;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.view.uicomponents.LongPressableButton;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.UserNotification;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.SubPage;
import com.jalladex.view.uicomponents.uiblock.UIBUserNotification;

public class EmergencyNotificationSubPage extends SubPage {
	
	public EmergencyNotificationSubPage(PageContext mainView) {
		super(mainView);
	}

	@Override
	public boolean isFullScreen() {
		return true;
	}

	@Override
	public boolean isTransparent() {
		return true;
	}
	
	@Override
	public int getInAnimation() {
		return ANIMATION_FADE;
	}
	
	@Override
	public int getOutAnimation() {
		return ANIMATION_FADE;
	}

	@Override
	protected int getLayoutID(){
		return R.layout.subpage_emergency_notification;
	}

	@Override
	protected void initComponents(View rootView) {
		
		// The notification is read once, when the components are built. A null value means there
		// is nothing to show, so the page closes and returns before any view is looked up or
		// filled.
		final UserNotification notification = controller.getModel().getNotificationsModel().getEmergencyNotification();
		if(notification == null){
			closeSubPage();
			return;
		}
		
		final TextView timeTextView = (TextView) rootView.findViewById(R.id.subpage_emergency_notification_time_textview);
		TextView descriptionTextView = (TextView) rootView.findViewById(R.id.subpage_emergency_notification_description_textview);
		final LongPressableButton closeButton = (LongPressableButton) rootView.findViewById(R.id.subpage_emergency_notification_close_button);
		
		
		// content_updated_time_epoch holds seconds, so it goes through EpochConverter.fromSeconds
		// before being formatted as a past time.
		timeTextView.setText(RETimeFormatter.pastMessageTimeToString(controller.getMainActivity(),RETimeFormatter.EpochConverter.fromSeconds(notification.content_updated_time_epoch)));
		descriptionTextView.setText(UIBUserNotification.getUserNotificationText(controller.getMainActivity(), notification));
		
		closeButton.setOnLongPressAchievedListener(new LongPressableButton.OnLongPressAchievedListener() {
			
			@Override
			public void onLongPressAchieved() {
				//dismiss the emergency notification being shown
				controller.getNotificationsController().clearEmergencyNotification(notification.content_updated_time_epoch);
				
				// This context is captured before closeSubPage, while getCurrentAnalyticsContext
				// below is read after it. The log then pairs the context this sub page had with
				// whichever one is current once it has closed.
				AnalyticsContext previous_sub_page_context = controller.getAnalyticsContextForView(closeButton);
				
				closeSubPage();
				
				controller.logButtonClick(controller.getMainActivity(),
						previous_sub_page_context,
						AnalyticsButton.BACK_CLOSE_BUTTON,
						controller.getCurrentAnalyticsContext(),
						null);
			}
		});
		
	}
	
	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.EMERGENCY_NOTIFICATION;
	}
	
}
