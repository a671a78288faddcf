/*
 * Contract for the profile content that a loading page hosts. The host asks it for a layout, title
 * and analytics context, and passes its view to bindViews. The host then calls refreshFromUser
 * once the user is loaded and hands it the settings click. It keeps the controller, the page
 * context and the host page, and reads the loaded user from userPage.
 */
package com.jalladex.view.page.otheruser;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.view.PageContext;

/**
 * The profile shown inside the page that loads the user ({@code userPage}): its layout, title and
 * analytics context, the binding of the loaded user, and the block choice behind the page
 * header's settings button.
 */
public abstract class ProfileSubPage {

	protected final AppController appController;
	protected final PageContext pageContext;
	/**
	 * The host page, whose user field stays null until the load succeeds.
	 */
	protected final ItemIdPage userPage;

	protected ProfileSubPage(AppController appController, PageContext pageContext, ItemIdPage userPage) {
		this.appController = appController;
		this.pageContext = pageContext;
		this.userPage = userPage;
	}

	@LayoutRes
	public abstract int getLayoutId();

	/** Finds the views in the page's layout, once. */
	public abstract void bindViews(View v);

	@StringRes
	public abstract int getTitleResId();

	public abstract AnalyticsContext getAnalyticsContext();

	/** Binds {@code userPage.user}, on the main thread, each time the page was refreshed. */
	public abstract void refreshFromUser();

	/** Offers the block choice for the user; the handle is completed when done. */
	protected abstract void addBlockOption(@NonNull User user, @NonNull ClickAction2 clickAction2);
}
