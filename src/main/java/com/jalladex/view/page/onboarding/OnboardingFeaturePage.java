/*
 * Base class for onboarding pages that show one illustration, a title, an optional description and
 * a single action button from a shared layout. Subclasses supply resource ids through the abstract
 * getters and may override the button label and color. initComponents reads all of them when it
 * builds the view. A tap on the button calls onAdvanceRequested and then moves to the following
 * subpage without animation, the same for every subclass.
 */
package com.jalladex.view.page.onboarding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.ImageUtils;
import com.jalladex.androidutils.app.AppUtils;
import com.jalladex.androidutils.view.drawables.ColoredDrawable;
import com.jalladex.androidutils.view.listeners.ClickAction;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.androidutils.view.uicomponents.REButton;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.view.PageContext;

public abstract class OnboardingFeaturePage extends SubPage
{
	OnboardingFeaturePage(@NonNull final PageContext context)
	{
		super(context);
	}
	
	@Override
	public final String getPageUniqueID() { return super.getPageUniqueID() + getClass().hashCode(); }
	
	@DrawableRes
	abstract int getImageResId();
	@StringRes
	abstract int getTitleResId();
	@Nullable
	@StringRes
	abstract Integer getDescriptionResId();
	
	@StringRes
	int getButtonTextResId() { return R.string.next; }
	
	@ColorInt
	int getButtonColor() { return AppUtils.getPrimaryColor(controller.getMainActivity()); }
	
	@Override
	protected final int getLayoutID()
	{
		return R.layout.subpage_onboarding_feature_display;
	}

	@Override
	protected final void initComponents(final View mainView)
	{
		final ImageView topImageImgv = (ImageView)mainView.findViewById(R.id.subpage_onboarding_feature_display_top_image);
		ImageUtils.loadImage(controller.getMainActivity(), topImageImgv, getImageResId());

		((TextView)mainView.findViewById(R.id.subpage_onboarding_feature_display_title)).setText(getTitleResId());

		final TextView descriptionTxtv = (TextView)mainView.findViewById(R.id.subpage_onboarding_feature_display_description);
		final Integer descriptionResId = getDescriptionResId();
		// A null id removes the description with GONE instead of showing an empty text view.
		if (descriptionResId == null)
		{
			descriptionTxtv.setVisibility(View.GONE);
		}
		else
		{
			descriptionTxtv.setVisibility(View.VISIBLE);
			descriptionTxtv.setText(descriptionResId);
		}

		final REButton actionBtn = (REButton)mainView.findViewById(R.id.subpage_onboarding_feature_display_action_button);
		actionBtn.setText(getButtonTextResId());
		final Drawable actionBtnBGDrawable = actionBtn.getBackground();
		// Only a ColoredDrawable background takes the button color; any other background is left
		// untouched.
		if (actionBtnBGDrawable instanceof ColoredDrawable)
		{
			((ColoredDrawable)actionBtnBGDrawable).setFillColor(getButtonColor());
		}
		actionBtn.setOnClickListener(new ClickAction(AnalyticsButton.WELCOME_SETUP_NEXT)
		{
			@Override
			public void onClickImpl(final View v, @NonNull final ClickAction2 clickAction2)
			{
				onAdvanceRequested();
				// Qualified with OnboardingFeaturePage.this to reach the page's mainView field
				// rather than the initComponents parameter of the same name; false asks for no
				// animation.
				SubPage.advance(OnboardingFeaturePage.this.mainView, OnboardingFeaturePage.this, false);

				clickAction2.complete();
			}
		});
	}
}
