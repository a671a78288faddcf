/*
 * Feeds a drag-and-drop RecyclerView that mixes two kinds of rows, told apart by the class of each
 * item in mItemList. Favorites are bound through a UIBUserFavorite block and headings through an
 * inflated layout. Taps and moves are reported to the subclass through onFavoriteClicked and
 * onItemMoved. Stable ids come from getUniqueItemId, so each favorite keeps its id when rows move.
 */
package com.jalladex.view.page.favorites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.view.uicomponents.uiblock.UIBUserFavorite;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.List;

/**
 * The rows of the favorites page: headings ({@link FavoriteHeader}) and favorites
 * ({@link FavoriteItem}). A favorite's box adds or removes it. While the favorites are reordered,
 * a favorite is dragged by its handle, or moved up or down by accessibility services.
 */
abstract class FavoritesAdapter extends DragItemAdapter<Object, FavoritesAdapter.Holder> {

	private static final int TYPE_HEADER = 0;
	private static final int TYPE_FAVORITE = 1;

	FavoritesAdapter() {
		// Stable ids need getUniqueItemId to give each row its own lasting value.
		setHasStableIds(true);
	}

	/** The box of the favorite with the type and object id was tapped. */
	protected abstract void onFavoriteClicked(int obj_type, int obj_id);

	/** A favorite was moved from one position to another; positions count the headings. */
	protected abstract void onItemMoved(int fromPosition, int toPosition);

	/** Shows the items; the list is kept, so a drag reorders it. */
	void setItems(@NonNull List<Object> items) {
		setItemList(items);
	}

	@Override
	public long getUniqueItemId(int position) {
		Object item = mItemList.get(position);
		if (item instanceof FavoriteItem) {
			// The type goes in the high 32 bits and the id is added below it: type 3 and id 17
			// give 3 × 2^32 + 17 = 12884901905, so equal ids of different types still differ.
			return ((long) ((FavoriteItem) item).favorite.obj_type << 32) + ((FavoriteItem) item).favorite.obj_id;
		}
		// Headings count down from -2: -1 is the library's "no item".
		return -2 - position;
	}

	@Override
	public int getItemViewType(int position) {
		// Anything that is not a FavoriteItem is treated as a heading.
		return mItemList.get(position) instanceof FavoriteItem ? TYPE_FAVORITE : TYPE_HEADER;
	}

	@NonNull
	@Override
	public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		if (viewType == TYPE_FAVORITE) {
			UIBUserFavorite block = UIBlocksContainer.createUIBlock(parent.getContext(), UIBUserFavorite.class);
			// The favorite's block view is the row, and its drag handle starts drags.
			return new Holder(block.getInflatedView(), R.id.uib_user_favorite_drag_handle, block);
		}
		// A heading is never dragged (the page's callback refuses it), but the library wants a handle.
		View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_favorites_header, parent, false);
		return new Holder(header, R.id.component_favorites_header_title, null);
	}

	@Override
	public void onBindViewHolder(@NonNull final Holder holder, int position) {
		// The drag library binds its own part of the row first.
		super.onBindViewHolder(holder, position);
		Object item = mItemList.get(position);
		if (item instanceof FavoriteHeader) {
			FavoriteHeader header = (FavoriteHeader) item;
			((TextView) holder.itemView.findViewById(R.id.component_favorites_header_title)).setText(header.title);
			setText(holder.itemView.findViewById(R.id.component_favorites_header_trailing_title), header.trailingTitle);
			setText(holder.itemView.findViewById(R.id.component_favorites_header_action_button), header.actionLabel);
			// A null action leaves the button without a listener; the button shows only when it
			// has a label.
			holder.itemView.findViewById(R.id.component_favorites_header_action_button).setOnClickListener(header.action);
			return;
		}
		final FavoriteItem favoriteItem = (FavoriteItem) item;
		holder.block.setParams(new UIBUserFavorite.Params(holder.itemView.getContext())
				.setFavorite(favoriteItem.favorite)
				.setChecked(favoriteItem.isFavorite)
				.setCheckboxVisible(favoriteItem.showCheckbox && !favoriteItem.reordering)
				.setReordering(favoriteItem.reordering)
				.setOnCheckboxClickListener(v -> onFavoriteClicked(favoriteItem.favorite.obj_type, favoriteItem.favorite.obj_id)));
		// The move actions exist only while reordering; otherwise the delegate is cleared, because
		// a recycled holder may come from a row that was reordering.
		holder.itemView.setAccessibilityDelegate(favoriteItem.reordering ? new MoveActions(holder) : null);
	}

	private static void setText(TextView textView, @Nullable String text) {
		textView.setText(text);
		// Null hides the view, so an absent text leaves no gap.
		textView.setVisibility(text == null ? View.GONE : View.VISIBLE);
	}

	/** The accessibility actions that move a favorite one place up or down among the favorites. */
	private class MoveActions extends View.AccessibilityDelegate {

		private final Holder holder;

		MoveActions(Holder holder) {
			this.holder = holder;
		}

		@Override
		public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
			super.onInitializeAccessibilityNodeInfo(host, info);
			info.addAction(new AccessibilityNodeInfo.AccessibilityAction(R.id.favorites_move_up, host.getContext().getString(R.string.move_up)));
			info.addAction(new AccessibilityNodeInfo.AccessibilityAction(R.id.favorites_move_down, host.getContext().getString(R.string.move_down)));
		}

		@Override
		public boolean performAccessibilityAction(View host, int action, Bundle arguments) {
			int from = holder.getAdapterPosition();
			// Up moves one place toward the top, down one place toward the end, and any other
			// action keeps from. Example: a favorite at 4 moved up targets 3; if 3 holds a
			// heading, the move is refused.
			int to = action == R.id.favorites_move_up ? from - 1 : action == R.id.favorites_move_down ? from + 1 : from;
			// Refused moves fall back to the default handling, so other accessibility actions
			// still work.
			if (to == from || to < 0 || to >= getItemCount() || !(mItemList.get(to) instanceof FavoriteItem)) {
				return super.performAccessibilityAction(host, action, arguments);
			}
			// The list is changed before the subclass is told, and the subclass gets the same from
			// and to positions.
			changeItemPosition(from, to);
			onItemMoved(from, to);
			return true;
		}
	}

	static class Holder extends DragItemAdapter.ViewHolder {

		@Nullable
		final UIBUserFavorite block;

		Holder(View itemView, int handleResId, @Nullable UIBUserFavorite block) {
			// With false, a drag starts from the handle, not from a long press.
			super(itemView, handleResId, false);
			this.block = block;
		}
	}
}
