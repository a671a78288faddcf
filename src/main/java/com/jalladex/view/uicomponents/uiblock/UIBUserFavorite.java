/*
 * Binds a favorite and its list state from the params: the title from the favorite's object, the
 * checked and visible state of the box, the box's listener, and the handle shown while reordering.
 * All flags start false, so a row bound with only setFavorite shows just its title.
 * getFavoriteTitleText is static so other code can get the same title without a block.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.studentlifemobileapi.resource.UserFavorite;

/**
 * A favorite's row: its title, a box that is checked for a saved favorite, and a handle that shows
 * while the favorites are reordered.
 */
public class UIBUserFavorite extends AbstractUIBlock<UIBUserFavorite.Params> {

	private final TextView title;
	private final CheckBox checkbox;
	private final View dragHandle;

	public UIBUserFavorite(Context context) {
		super(context, R.layout.uib_user_favorite);
		title = view.findViewById(R.id.uib_user_favorite_title);
		checkbox = view.findViewById(R.id.uib_user_favorite_checkbox);
		dragHandle = view.findViewById(R.id.uib_user_favorite_drag_handle);
	}

	/** The title a favorite shows: its object's name, or null when it has none. */
	@Nullable
	public static String getFavoriteTitleText(@NonNull Context context, @NonNull UserFavorite favorite) {
		// A favorite with no object, or with an object that has no name, gives null, which leaves
		// the title empty; otherwise the name's string value is returned.
		return favorite.obj == null || !favorite.obj.has("name") ? null : favorite.obj.get("name").getAsString();
	}

	@Override
	protected void bind(@NonNull Params params) {
		title.setText(getFavoriteTitleText(context, params.favorite));
		checkbox.setChecked(params.checked);
		checkbox.setVisibility(params.checkboxVisible ? View.VISIBLE : View.GONE);
		// A null listener clears one set by an earlier bind.
		checkbox.setOnClickListener(params.onCheckboxClickListener);
		dragHandle.setVisibility(params.reordering ? View.VISIBLE : View.GONE);
	}

	public static class Params extends AbstractUIBParams {

		/**
		 * Must be set before binding; bind reads it without a check.
		 */
		UserFavorite favorite;
		boolean checked;
		/**
		 * Without setCheckboxVisible(true) the box is gone even when checked is true.
		 */
		boolean checkboxVisible;
		boolean reordering;
		View.OnClickListener onCheckboxClickListener;

		public Params(@NonNull Context context) {
			super(context);
		}

		public Params setFavorite(@NonNull UserFavorite favorite) {
			this.favorite = favorite;
			return this;
		}

		public Params setChecked(boolean checked) {
			this.checked = checked;
			return this;
		}

		public Params setCheckboxVisible(boolean checkboxVisible) {
			this.checkboxVisible = checkboxVisible;
			return this;
		}

		/** Shows the drag handle. */
		public Params setReordering(boolean reordering) {
			this.reordering = reordering;
			return this;
		}

		public Params setOnCheckboxClickListener(View.OnClickListener onCheckboxClickListener) {
			this.onCheckboxClickListener = onCheckboxClickListener;
			return this;
		}
	}
}
