/*
 * Fills the shared onboarding feature layout for the HAW health pass step with a fixed
 * illustration, title and hint, and reports its own page type and analytics context. The action
 * button keeps the default next label and primary color inherited from OnboardingFeaturePage.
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

public class HealthPassPage extends OnboardingFeaturePage
{
	HealthPassPage(@NonNull final PageContext context)
	{
		super(context);
	}
	
	@NonNull
	@Override
	PageType getPageType()
	{
		return PageType.HAW_HEALTH_PASS;
	}
	
	@DrawableRes
	@Override
	int getImageResId() { return R.drawable.ic_illu_prescreen; }
	
	@StringRes
	@Override
	int getTitleResId() { return R.string.onboarding_campus_pass; }
	
	@Nullable
	@StringRes
	@Override
	Integer getDescriptionResId() { return R.string.onboarding_campus_pass_hint; }

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.ONBOARDING_HAW_HEALTH_PASS;
	}
}
