/*
 * Builds the standard header around a page's content. It fills the title, shows or hides the close
 * button, wires the close and settings buttons, and sets the accessibility reading order from the
 * header into the page body. ReadyPage.buildView calls initFrame once while building, before the
 * page's own components, and viewAdded later moves accessibility focus to the first view.
 * Subclasses steer this through the title, first-focus and traversal hooks. They may change the
 * title and header buttons later from any thread, since those setters post to the main thread.
 */
package com.jalladex.view.page;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.accessibility.AccessibilityUtils;
import com.jalladex.androidutils.view.listeners.ClickAction;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.settings.TermsAcceptancePage;

import java.util.ArrayList;
import java.util.List;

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

	/** The header's title as a text, for a page whose title is no resource; used when {@link #getTitleStringResId} is 0. */
	protected String getTitleString() {
		return null;
	}

	/**
	 * A full-screen page covers the whole window, with nothing of the app beside it. Every page of
	 * this app does, as the main view shows only its top page, so the answer changes nothing here.
	 */
	public boolean isFullScreen() {
		return false;
	}

	@Override
	void initFrame(View view) {
		// A transparent page lies over the page below with no header of its own.
		view.findViewById(R.id.page_header).setVisibility(isTransparent() ? View.GONE : View.VISIBLE);
		// The resource id wins: a page giving both shows the resource, and a page giving neither
		// keeps whatever text the layout holds.
		if (getTitleStringResId() != 0) {
			((TextView) view.findViewById(R.id.header_title_textview)).setText(getTitleStringResId());
		} else if (getTitleString() != null) {
			((TextView) view.findViewById(R.id.header_title_textview)).setText(getTitleString());
		}
		View closeButton = view.findViewById(R.id.header_close_button);
		// The first page is the root of the app: there is nothing to go back to. The terms prompt
		// answers only to its Accept and Decline.
		closeButton.setVisibility(mainView.getPagesContainer().size() == 0 || this instanceof TermsAcceptancePage ? View.GONE : View.VISIBLE);
		closeButton.setOnClickListener(new ClickAction(AnalyticsButton.BACK_CLOSE_BUTTON) {
			@Override
			public void onClickImpl(View v, @NonNull ClickAction2 clickAction2) {
				// The handle is completed first, then the page closes through closeSubPage, the
				// same path the page's own closing calls take.
				clickAction2.complete();
				closeSubPage();
			}
		});
		Integer firstBodyViewId = getAccTravFirstBodyViewId();
		if (firstBodyViewId != null) {
			// Only a page naming a body view links it after the close button, and that id must be
			// in the page's view.
			view.findViewById(firstBodyViewId).setAccessibilityTraversalAfter(R.id.header_close_button);
		}
		List<Integer> orderViewIds = new ArrayList<>();
		getAccTravOrderViewIds(orderViewIds);
		// The boxed ids become an int array. With the default list the order reads title, then
		// close button, then whatever subclasses appended.
		AccessibilityUtils.setTraversalOrder(view, orderViewIds.stream().mapToInt(Integer::intValue).toArray());
		view.findViewById(R.id.header_settings_button).setOnClickListener(new ClickAction(AnalyticsButton.SETTINGS_BUTTON) {
			@Override
			public void onClickImpl(View v, @NonNull ClickAction2 clickAction2) {
				actionSettingsButton(clickAction2);
			}
		});
	}

	/** Sets the reading order of the header for accessibility: the title first, then the close button. */
	protected void initCommonComponents(View view) {
		view.findViewById(R.id.header_close_button).setAccessibilityTraversalAfter(R.id.header_title_textview);
	}

	/** The view that accessibility services read first once the page shows. */
	@IdRes
	protected int getAccFirstViewId() {
		return R.id.header_title_textview;
	}

	@Override
	public void viewAdded() {
		super.viewAdded();
		// Runs after super so the base work comes first. The view named by getAccFirstViewId must
		// be in this page's view.
		view.findViewById(getAccFirstViewId()).performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
	}

	/**
	 * Looks the string up on the calling thread, then hands it to the posting overload.
	 */
	public void setTitleComponentText(@StringRes int text) {
		setTitleComponentText(controller.getMainActivity().getString(text));
	}

	public void setTitleComponentText(final CharSequence text) {
		// Posted to the main thread, so request callbacks may call it; the text changes when the
		// post runs, not when this returns.
		controller.getMainActivity().runOnUiThread(() -> ((TextView) view.findViewById(R.id.header_title_textview)).setText(text));
	}

	public void setSettingsButtonVisible(boolean visible) {
		setHeaderButtonVisible(R.id.header_settings_button, visible);
	}

	public void setSearchButtonVisible(boolean visible) {
		setHeaderButtonVisible(R.id.header_search_button, visible);
	}

	private void setHeaderButtonVisible(final int id, final boolean visible) {
		// Hidden buttons use GONE, so they take no room in the header.
		controller.getMainActivity().runOnUiThread(() -> view.findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE));
	}

	/** The settings button's action; it completes the handle when done. */
	protected void actionSettingsButton(@NonNull ClickAction2 clickAction) {
		// Overrides must complete the handle themselves, either at once or when their work ends.
		clickAction.complete();
	}

	/** The view of the page's body that accessibility reads right after the header; null for none. */
	public Integer getAccTravFirstBodyViewId() {
		return null;
	}

	/** Adds, in reading order, the views that accessibility reads one after the other: the header's title and close button, then the page's own. */
	protected void getAccTravOrderViewIds(@NonNull List<Integer> accTravOrderViewIds) {
		// An override that does not call super leaves the header out of the reading order.
		accTravOrderViewIds.add(R.id.header_title_textview);
		accTravOrderViewIds.add(R.id.header_close_button);
	}
}
