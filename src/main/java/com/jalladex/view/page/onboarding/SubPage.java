/*
 * Onboarding steps form a chain ordered by PageType ordinals. showIfNeeded opens the page for the
 * first type, and each step calls advance, which opens the page for the next ordinal and closes
 * the current one. When advance runs on the last type, it records completion in the model instead
 * of opening a page. create maps types to pages, and a step opened by advance can fade in, while
 * the first step never animates.
 */
package com.jalladex.view.page.onboarding;

import androidx.annotation.NonNull;

import com.jalladex.model.onboarding.PageType;
import com.jalladex.view.MainView;
import com.jalladex.view.PageContext;

/**
 * An onboarding step: a full-screen page of one {@link PageType}. The steps show once per install,
 * in the order of the page types, over the root page; the last one ends the onboarding.
 */
public abstract class SubPage extends com.jalladex.view.page.SubPage
{
	/**
	 * Set by advance on a freshly created page before it is opened. It is false otherwise, so the
	 * step opened by showIfNeeded uses no animation.
	 */
	private boolean animated;

	SubPage(@NonNull final PageContext context)
	{
		super(context);
	}

	@NonNull
	abstract PageType getPageType();

	/** Called right before the step moves on. */
	void onAdvanceRequested()
	{
	}

	@Override
	public boolean isFullScreen()
	{
		return true;
	}

	@Override
	public int getInAnimation()
	{
		return animated ? ANIMATION_FADE : ANIMATION_NONE;
	}

	/** Opens the first step unless the onboarding was gone through on this install. */
	public static void showIfNeeded(@NonNull final MainView mainView)
	{
		if (!mainView.getModel().isOnboardingDone(mainView.getMainActivity()))
		{
			mainView.openPage(create(PageType.values()[0], mainView));
		}
	}

	/**
	 * Closes the current step and opens the next one, faded in when animated. After the last step
	 * the onboarding is marked done and the page below (the root page) shows.
	 */
	static void advance(@NonNull final MainView mainView, @NonNull final SubPage current, final boolean animated)
	{
		final int next = current.getPageType().ordinal() + 1;
		// The next ordinal equals the count only after the last type. For example, with five
		// types, advancing from ordinal 4 gives 5 and ends the onboarding.
		if (next == PageType.values().length)
		{
			mainView.getModel().setOnboardingDone(mainView.getMainActivity());
		}
		else
		{
			final SubPage page = create(PageType.values()[next], mainView);
			page.animated = animated;
			mainView.openPage(page);
		}
		// Runs in both branches, so the current step always closes, after the next one is opened
		// when there is one.
		mainView.closePage(current);
	}

	private static SubPage create(@NonNull final PageType type, @NonNull final MainView mainView)
	{
		switch (type)
		{
			case FAVORITES:
				return new UserFavoritesPage(mainView);
			case HAW_HEALTH_PASS:
				return new HealthPassPage(mainView);
			case HAW_EXPOSURE_NOTIFICATION:
				return new ExposureNotificationPage(mainView);
			case HAW_SUMMARY:
				return new SafetySummaryPage(mainView);
			// Any type without its own case gets the completion page.
			default:
				return new OnboardingCompletedPage(mainView);
		}
	}
}
