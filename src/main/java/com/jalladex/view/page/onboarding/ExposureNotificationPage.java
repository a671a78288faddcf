/*
 * Supplies the onboarding feature page for the HAW exposure notification step as fixed values: its
 * page type, illustration, title, hint text and analytics context, all of which
 * OnboardingFeaturePage binds into its shared layout.
 */
package com.jalladex.view.page.onboarding;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.model.onboarding.PageType;
import com.jalladex.view.PageContext;

public class ExposureNotificationPage extends OnboardingFeaturePage
{
	ExposureNotificationPage(@NonNull final PageContext context)
	{
		super(context);
	}
	
	@NonNull
	@Override
	PageType getPageType()
	{
		return PageType.HAW_EXPOSURE_NOTIFICATION;
	}
	
	@DrawableRes
	@Override
	int getImageResId() { return R.drawable.ic_illu_exposure; }
	
	@StringRes
	@Override
	int getTitleResId() { return R.string.onboarding_stay_safe_notification; }
	
	@Nullable
	@StringRes
	@Override
	Integer getDescriptionResId() { return R.string.onboarding_stay_safe_notification_hint; }

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.ONBOARDING_HAW_EXPOSURE_NOTIFICATION;
	}
}
