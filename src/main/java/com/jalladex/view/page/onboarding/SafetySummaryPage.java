/*
 * Fills the shared onboarding feature layout for the HAW safety summary step with a fixed
 * illustration, title and hint, and reports its own page type and analytics context. The button
 * keeps the default next label and color.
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

public class SafetySummaryPage extends OnboardingFeaturePage {

    SafetySummaryPage(@NonNull PageContext context) {
        super(context);
    }

    @NonNull
    @Override
    PageType getPageType() {
        return PageType.HAW_SUMMARY;
    }

    @DrawableRes
    @Override
    int getImageResId()
    {
        return R.drawable.ic_illu_health;
    }

    @StringRes
    @Override
    int getTitleResId()
    {
        return R.string.onboarding_safety_summary;
    }

    @Nullable
    @StringRes
    @Override
    Integer getDescriptionResId()
    {
        // Non-null, so the hint text view is shown under the title.
        return R.string.onboarding_safety_summary_hint;
    }

    @NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.ONBOARDING_HAW_SUMMARY;
	}
}
