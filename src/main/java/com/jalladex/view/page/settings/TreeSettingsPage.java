/*
 * Base for settings pages that have one global on/off toggle above a group of child settings,
 * which subclasses add to childrenContainer. The toggle starts from isGlobalOn. Each change calls
 * onGlobalToggled first, then updateVisibility shows or hides the separator and children. Children
 * are therefore visible only while the global setting is on.
 */
package com.jalladex.view.page.settings;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.FontUtils;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.androidutils.view.listeners.OnCheckedChangeAction;
import com.jalladex.androidutils.view.uicomponents.OnOffOptionView;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.SubPage;

public abstract class TreeSettingsPage extends SubPage {

	private OnOffOptionView rootToggle;
	private View separatorContainer;
	/**
	 * Protected so subclasses can add their child views. It is looked up in initComponents and is
	 * null before that runs.
	 */
	protected LinearLayout childrenContainer;
	
	protected TreeSettingsPage(PageContext parent) {
		super(parent);
	}
	
	@Override
	public final int getLayoutID() {
		return R.layout.subpage_tree_settings;
	}
	
	@Override
	protected void initComponents(View view) {
		rootToggle = view.findViewById(R.id.subpage_tree_root_settings_onoffsettingsview);
		rootToggle.getTextView().setTypeface(FontUtils.getTitleTypeface(controller.getMainActivity()));
		// Set before the listener is attached, so the starting state does not call
		// onGlobalToggled.
		rootToggle.setChecked(isGlobalOn());
		
		separatorContainer = view.findViewById(R.id.subpage_tree_settings_separator_container);
		childrenContainer = view.findViewById(R.id.subpage_tree_settings_children_container);
		
		rootToggle.setOnCheckedChangeListener(new OnCheckedChangeAction(AnalyticsButton.TREE_GLOBAL_TOGGLE) {
			@Override
			protected void onCheckedChangedImpl(CompoundButton buttonView, boolean isChecked, ClickAction2 onCheckedChangeActionCaller) {
				onGlobalToggled(isChecked);
				updateVisibility();
				onCheckedChangeActionCaller.complete();
			}
		});
		
		// Applies the starting state, so children are hidden at once when isGlobalOn returns
		// false.
		updateVisibility();
	}
	
	// Children settings are only shown while the root toggle is on
	private void updateVisibility() {
		int visibility;
		if (rootToggle.isChecked()) visibility = View.VISIBLE;
		else visibility = View.GONE;
		
		separatorContainer.setVisibility(visibility);
		childrenContainer.setVisibility(visibility);
	}
	
	protected abstract boolean isGlobalOn();
	protected abstract void onGlobalToggled(boolean newStatus);
}
