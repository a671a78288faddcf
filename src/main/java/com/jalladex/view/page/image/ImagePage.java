/*
 * Full-page image built on ReadyPage: the URL given to the constructor is set as the bitmap URL of
 * the layout's WebImageView when the components are initialised, and nothing else is wired.
 */
package com.jalladex.view.page.image;

import android.view.View;

import androidx.annotation.NonNull;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebImageView;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.ReadyPage;

/** One image on the whole page, without a header; the back button closes it. */
public class ImagePage extends ReadyPage {

	/**
	 * Kept only until initComponents hands it to the image view.
	 */
	private final String url;

	public ImagePage(@NonNull PageContext pageContext, String url) {
		super(pageContext);
		this.url = url;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_image;
	}

	@Override
	protected void initComponents(View view) {
		((WebImageView) view.findViewById(R.id.subpage_image_imageview)).setBitmapUrl(url);
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.IMAGE;
	}
}
