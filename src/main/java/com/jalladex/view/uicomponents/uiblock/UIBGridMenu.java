/*
 * Lays out grid options: setParams moves the whole bind to the main thread, and bind replaces
 * every child with a new block built from each option's params. Each cell takes an equal share of
 * its row's width; the column count comes from the grid's layout.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.widget.GridLayout;

import androidx.annotation.NonNull;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu of options laid out in a grid, in the order given, rows filled from the left. Its params
 * may be set from any thread: the grid is built on the main thread.
 */
public class UIBGridMenu extends AbstractUIBlock<UIBGridMenu.CardMenuParams> {

	public UIBGridMenu(Context context) {
		super(context, R.layout.uib_grid_menu);
	}

	@Override
	public void setParams(@NonNull final CardMenuParams params) {
		// The whole call runs there, so the click listener and the grid's children change together
		// on the main thread.
		UiHelper.runOnMainThread(() -> super.setParams(params));
	}

	@Override
	protected void bind(@NonNull CardMenuParams params) {
		GridLayout grid = (GridLayout) view;
		grid.removeAllViews();
		for (AbstractUIBGridMenuOption.Params option : params.menuContent) {
			// Row and column are left undefined so the grid places cells in order; column weight 1
			// with width 0 splits the width evenly, e.g. three columns of a 900-px grid get 300 px
			// each.
			GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
			layoutParams.width = 0;
			grid.addView(UIBlocksContainer.createUIBlock(context, option).getInflatedView(), layoutParams);
		}
	}

	/** The options of a menu of cards. */
	public static class CardMenuParams extends AbstractUIBParams {

		List<AbstractUIBGridMenuOption.Params> menuContent = new ArrayList<>();

		public CardMenuParams(@NonNull Context context) {
			super(context);
		}

		public CardMenuParams setMenuContent(@NonNull List<AbstractUIBGridMenuOption.Params> menuContent) {
			// Kept by reference, not copied.
			this.menuContent = menuContent;
			return this;
		}
	}
}
