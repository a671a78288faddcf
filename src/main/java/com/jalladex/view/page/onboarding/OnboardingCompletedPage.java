/*
 * Final onboarding page, built on the shared feature layout with no description and with its
 * action button relabelled as done and filled green. Tapping it advances the same way as on every
 * other feature page.
 */
package com.jalladex.view.page.onboarding;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.UiHelper;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.model.onboarding.PageType;
import com.jalladex.view.PageContext;

public class OnboardingCompletedPage extends OnboardingFeaturePage {

    OnboardingCompletedPage(@NonNull PageContext context) {
        super(context);
    }

    @NonNull
    @Override
    PageType getPageType() {
        // Uses the ALL page type rather than a step-specific one like the other feature pages.
        return PageType.ALL;
    }

    @DrawableRes
    @Override
    int getImageResId() {
        return R.drawable.ic_all_set;
    }

    @StringRes
    @Override
    int getTitleResId() {
        return R.string.onboarding_terminal;
    }

    @Nullable
    @StringRes
    @Override
    Integer getDescriptionResId() {
        // Null makes OnboardingFeaturePage hide the description view, so only the image, title and
        // button show.
        return null;
    }

    @StringRes
    @Override
    int getButtonTextResId()
    {
        return R.string.done;
    }

    @ColorInt
    @Override
    int getButtonColor()
    {
        // Replaces the primary color default and is resolved from the main activity when the
        // components are built.
        return UiHelper.getColor(controller.getMainActivity(), R.color.green);
    }

    @NonNull
    @Override
    public AnalyticsContext getAnalyticsCurrentContext() {
        return AnalyticsContext.ONBOARDING_COMPLETED;
    }
}
