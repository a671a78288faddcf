/*
 * Rebuilds its children on every bind: the root view, itself a ViewGroup, is emptied, then one
 * preview row is inflated per link in list order. Each row's click listener captures its link and
 * the params, so the analytics action and the URL it uses are those of the bind that made the row.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.controller.AppController;
import com.jalladex.studentlifemobileapi.resource.subresource.MetadataInformation;
import com.jalladex.utils.analytics.events.action.params.AnalyticsParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The previews of links, one under the other: title and URL. A tap on one logs the link-click
 * action, when one is set, and opens the link. The block hides itself while it has none.
 */
public class UIBLinkPreviewsGroup extends AbstractUIBlock<UIBLinkPreviewsGroup.Params> {

	public UIBLinkPreviewsGroup(Context context) {
		super(context, R.layout.uib_link_previews_group);
	}

	@Override
	protected void bind(@NonNull final Params params) {
		ViewGroup group = (ViewGroup) view;
		// Emptied first so a second bind replaces the previews instead of adding to them: binding
		// three links twice leaves three rows, not six.
		group.removeAllViews();
		for (final MetadataInformation link : params.links) {
			// Inflated with the group as parent for its layout params but not attached (false);
			// addView below attaches it once its texts and listener are set.
			View preview = LayoutInflater.from(context).inflate(R.layout.uib_link_preview, group, false);
			((TextView) preview.findViewById(R.id.uib_link_preview_title)).setText(link.title);
			((TextView) preview.findViewById(R.id.uib_link_preview_url)).setText(link.url);
			preview.setOnClickListener(v -> {
				if (params.linkClickParams != null) params.linkClickParams.log(context);
				AppController.get(context).openUrl(link.url);
			});
			group.addView(preview);
		}
		// Checked after the loop: an empty list leaves no rows and hides the whole block, while a
		// list of one shows it.
		view.setVisibility(params.links.isEmpty() ? View.GONE : View.VISIBLE);
	}

	public static class Params extends AbstractUIBParams {

		List<MetadataInformation> links = new ArrayList<>();
		@Nullable
		AnalyticsParams linkClickParams;

		public Params(@NonNull Context context) {
			super(context);
		}

		public Params setLinksMetadataList(@NonNull List<MetadataInformation> links) {
			this.links = links;
			return this;
		}

		public Params setLinkClickAnalyticsActionParams(@Nullable AnalyticsParams linkClickParams) {
			this.linkClickParams = linkClickParams;
			return this;
		}
	}
}
