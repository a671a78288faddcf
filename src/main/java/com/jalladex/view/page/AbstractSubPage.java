package com.jalladex.view.page;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.view.listeners.ClickAction;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.view.PageContext;

/** A page under the header: close button, title, search and settings buttons. */
public abstract class AbstractSubPage extends ReadyPage {

	protected AbstractSubPage(@NonNull PageContext parent) {
		super(parent);
	}

	/** The header's title; 0 leaves it empty. */
	@StringRes
	protected int getTitleStringResId() {
		return 0;
	}

	@Override
	void initFrame(View view) {
		if (getTitleStringResId() != 0) {
			((TextView) view.findViewById(R.id.header_title_textview)).setText(getTitleStringResId());
		}
		View closeButton = view.findViewById(R.id.header_close_button);
		// The first page is the root of the app: there is nothing to go back to.
		closeButton.setVisibility(mainView.getPagesContainer().size() == 0 ? View.GONE : View.VISIBLE);
		closeButton.setOnClickListener(new ClickAction(AnalyticsButton.BACK_CLOSE_BUTTON) {
			@Override
			public void onClickImpl(View v, @NonNull ClickAction2 clickAction2) {
				clickAction2.complete();
				closeSubPage();
			}
		});
	}
}
