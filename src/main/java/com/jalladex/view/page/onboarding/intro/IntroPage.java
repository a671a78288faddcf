/*
 * Full-screen welcome page whose only wiring is the start button. A click, reported as
 * WELCOME_SETUP_NEXT, opens the setup flow page on top and completes the click handle. Its
 * analytics context is school selection.
 */
package com.jalladex.view.page.onboarding.intro;

import android.view.View;

import androidx.annotation.NonNull;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.view.listeners.ClickAction;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.SubPage;
import com.jalladex.view.page.setup.flow.SetupFlowPage;

/** The welcome shown while no school is chosen: its one button opens the school step. */
public class IntroPage extends SubPage {

	public IntroPage(@NonNull PageContext parent) {
		super(parent);
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.SELECT_SCHOOL;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.page_intro;
	}

	@Override
	public boolean isFullScreen() {
		return true;
	}

	@Override
	protected void initComponents(View view) {
		view.findViewById(R.id.page_intro_start_button).setOnClickListener(new ClickAction(AnalyticsButton.WELCOME_SETUP_NEXT) {
			@Override
			public void onClickImpl(View v, @NonNull ClickAction2 clickAction2) {
				openPage(new SetupFlowPage(mainView));
				// Completed straight after the page opens, because nothing here waits on a
				// request.
				clickAction2.complete();
			}
		});
	}
}
