/*
 * Adds an optional validate button to the sub page frame. After the base header is bound, a layout
 * holding the button gets its click routed to actionValidateButton, which subclasses override.
 */
package com.jalladex.view.page;

import android.view.View;

import androidx.annotation.NonNull;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.view.listeners.ClickAction;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.view.PageContext;

/**
 * A sub page whose layout may hold a validate button ({@code R.id.subpage_validate_button}): a click
 * on it runs {@link #actionValidateButton}.
 */
public abstract class SubPage extends AbstractSubPage {

	protected SubPage(@NonNull PageContext parent) {
		super(parent);
	}

	@Override
	void initFrame(View view) {
		super.initFrame(view);
		View validateButton = view.findViewById(R.id.subpage_validate_button);
		// A layout without the button gives null here and gets no listener.
		if (validateButton != null) {
			validateButton.setOnClickListener(new ClickAction(AnalyticsButton.VALIDATE_BUTTON) {
				@Override
				public void onClickImpl(View v, @NonNull ClickAction2 clickAction2) {
					actionValidateButton(clickAction2);
				}
			});
		}
	}

	/** The validate button's action; it completes the handle when done. */
	protected void actionValidateButton(@NonNull ClickAction2 clickAction) {
		// The default only completes the handle; an override must complete it itself.
		clickAction.complete();
	}
}
