/*
 * Rebuilds a sideways row of cards on each bind: the container is emptied, then one new card block
 * is created for each featured-item params, in list order.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.desire2learn.campuslife.csulb.edu.directory.R;

import java.util.ArrayList;
import java.util.List;

/** Cards side by side in a row that scrolls sideways. */
public class UIBFeaturedItems extends AbstractUIBlock<UIBFeaturedItems.Params> {

	public UIBFeaturedItems(Context context) {
		super(context, R.layout.uib_featured_items);
	}

	@Override
	protected void bind(@NonNull Params params) {
		ViewGroup container = view.findViewById(R.id.uib_featured_items_container);
		// Cleared first so binding again does not add a second set of cards.
		container.removeAllViews();
		for (UIBFeaturedItem.Params item : params.featuredItems) {
			container.addView(UIBlocksContainer.createUIBlock(context, item).getInflatedView());
		}
	}

	public static class Params extends AbstractUIBParams {

		List<UIBFeaturedItem.Params> featuredItems = new ArrayList<>();

		public Params(@NonNull Context context) {
			super(context);
		}

		public Params setFeaturedItems(@NonNull List<UIBFeaturedItem.Params> featuredItems) {
			// The list is kept, not copied, so later changes to it show on the next bind.
			this.featuredItems = featuredItems;
			return this;
		}
	}
}
