/*
 * Turns wall posts or their comments, of type T, into reusable list rows, with each concrete
 * subclass supplying the data through the abstract accessors. getPostView picks one of four
 * layouts from getItemViewType, caches a ViewHolder in the row's tag, and calls bindPost, which
 * runs bindPostContent and bindLikeButton. The selectedPostId field is shared state: onItemsLoaded
 * scrolls to the matching row, and the first time that row is bound, consumeHighlight clears the
 * id and the row plays a color fade. The edit, delete and flag menu, like toggling and the likes
 * list all depend on whether the session user's id equals getUserId(post).
 */
package com.jalladex.view.page.wall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.ImageUtils;
import com.jalladex.androidutils.ImageUtils.UrlImageSource;
import com.jalladex.androidutils.UiHelper;
import com.jalladex.androidutils.UiHelper.ButtonStyle;
import com.jalladex.androidutils.UiHelper.ChoiceDialogBuilder;
import com.jalladex.androidutils.UiHelper.ConfirmDialogBuilder;
import com.jalladex.androidutils.UiHelper.DialogStyle;
import com.jalladex.androidutils.accessibility.AccessibilityUtils;
import com.jalladex.androidutils.accessibility.AccessibilityUtils.Importance;
import com.jalladex.androidutils.app.AppUtils;
import com.jalladex.androidutils.view.listeners.ClickAction;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.androidutils.view.uicomponents.RETextView;
import com.jalladex.androidutils.view.uicomponents.ViewWithFlatScaledBackground;
import com.jalladex.androidutils.view.uicomponents.listview.BaseListAdapter;
import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.androidutils.view.uicomponents.webimageview.AbstractWebImageView;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebImageView;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebRoundImageView;
import com.jalladex.controller.AppController;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SimpleUser;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.WallPost;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.MetadataInformation;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.StringUtils;
import com.jalladex.utils.analytics.events.action.params.AnalyticsParams;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.AbstractPage;
import com.jalladex.view.page.image.ImagePage;
import com.jalladex.view.page.otheruser.ItemIdPage;
import com.jalladex.view.page.wall.PagedUserList;
import com.jalladex.view.page.wall.post.actions.PostAction;
import com.jalladex.view.page.wall.post.actions.PostLikeAction;
import com.jalladex.view.uicomponents.tabview.REViewPagerWrapper;
import com.jalladex.view.uicomponents.uiblock.UIBLinkPreviewsGroup;
import com.jalladex.view.uicomponents.uiblock.UIBVLinkPreviewsGroup;

import java.util.List;

/**
 * The type parameter must match the items the base adapter holds, because getItemView,
 * getItemViewType, getItemKey and findSelectedPosition cast raw items to T without a check.
 */
public abstract class BaseWallPostAdapter<T extends WallPost> extends BaseListAdapter {
	
	protected final AppController controller;
	
	/**
	 * Id of the post to scroll to and highlight once. Null means no selection. It is compared with
	 * getPostId, and consumeHighlight sets it back to null after the matching row is first bound.
	 */
	private Integer selectedPostId;	
	final PageContext page;
	final AbstractPage pageNavigator;
	
	/**
	 * Construction time in milliseconds. getPostView uses it to hold back any highlight until 300
	 * ms after the adapter was created.
	 */
	private final long createdTime = System.currentTimeMillis();
	
	BaseWallPostAdapter(final PageContext page, @NonNull final AbstractPage pageNavigator, final PullToRefreshListViewContainer list, final Integer selectedPostId) {
		super(page.getController().getMainActivity(), list);
		this.page = page;

		this.controller = page.getController();
		this.pageNavigator = pageNavigator;

		this.selectedPostId = selectedPostId;

		// The list itself is painted light gray, while getPostView sets each row to white, so the
		// gray shows only between and around rows.
		list.setBackgroundColor(UiHelper.getColor(controller.getMainActivity(), R.color.very_light_gray));
	}

	@Override
	protected int getItemsPerPage() {
		// Page size reported to the base adapter.
		return 50;
	}

	/**
	 * The like action is built per post, and toggleLike executes it with this adapter.
	 */
	@NonNull
	protected abstract PostLikeAction getLikeAction(@NonNull T post);
	protected abstract boolean isLikedByUser(T post);
	protected abstract boolean isFlagged(T post);
	protected abstract int getLikeCount(T post);
	protected abstract boolean canComment(T post);
	/**
	 * Adapter-wide switch, not per post. It selects the comment layouts, the smaller thumbs-up
	 * icons and the edit-comment menu text, and it strips the like button's background.
	 */
	protected abstract boolean isComment();

	protected abstract String getMessage(T post);
	protected abstract List<String> getImageUrls(T post);
	protected abstract List<String> getFullImageUrls(T post);
	protected abstract String getImageUrl(T post);
	protected abstract String getFullImageUrl(T post);
	/**
	 * Decides both the view type and whether a pager of images or a single image view is bound.
	 */
	protected abstract boolean hasMultipleImages(T post);
	/**
	 * Gates all image display. When it is false, or the post is flagged, the image container is
	 * hidden.
	 */
	protected abstract boolean hasImages(T post);
	
	protected abstract CharSequence getUserName(T post);
	protected abstract String getProfileImageUrl(T post);
	protected abstract boolean showBadge(T post);
	/**
	 * The value is passed through EpochConverter.fromSeconds, so it must be in seconds since the
	 * epoch, not milliseconds.
	 */
	protected abstract long getPostTime(@NonNull T post);
	
	protected abstract List<MetadataInformation> getLinkMetadata(T post);
	protected abstract AnalyticsButton getAnalyticsAction();
	
	@Nullable
	protected abstract UrlImageSource getCategoryIcon(T post);
	
	protected abstract CharSequence getCategoryText(T post);

	/**
	 * Pairs the subclass's analytics action with the post's item id. It is attached to link clicks
	 * in both the message text and the link previews.
	 */
	private AnalyticsParams buildAnalyticsParams(@NonNull final T post) {
		return new AnalyticsParams(getAnalyticsAction(), getItemId(post));
	}

	/**
	 * Compared with the session user's id to decide ownership. Only values above zero make the
	 * profile header tappable.
	 */
	protected abstract int getUserId(T post);

	@Override
	protected View getItemView(final int position, final Object item, final ViewGroup parent, final View convertView) {
		// Unchecked cast, so every item the base adapter holds must be a T.
		return getPostView(position, (T) item, parent, convertView);
	}

	@Override
	protected boolean canLoadMore(final int oldListSize) { return true; }

	@Override
	protected void onItemsLoaded(final int startIndex, final int newListSize) {
		// After every load the adapter looks again for the selected post, because it may arrive on
		// a later page. Once consumeHighlight has cleared the id, this finds nothing and no
		// further scroll happens.
		final Integer position = findSelectedPosition();
		if (position != null) {
			// The scroll is posted so it runs after the list has laid out the new items. Header
			// views count as positions for setSelection, so the header count is added: a post at
			// index 3 under one header gives setSelection(4).
			listView.post(new Runnable() {
				@Override
				public void run() {
					listView.setSelection(Math.max(0, position + listView.getHeaderViewsCount()));
				}
			});
		}
	}

	/**
	 * Empty hook that subclasses may override.
	 */
	public void onReset() {
	}

	/**
	 * Returns false when no one is signed in. In that case edit and delete are hidden and flag is
	 * offered.
	 */
	private boolean isOwnPost(final T post) {
		final User user = controller.getSessionManager().getCurrentUser();
		return user != null && user.id == getUserId(post);
	}

	private boolean canEdit(final T post) {
		return isOwnPost(post);
	}

	private boolean canDelete(final T post) {
		return isOwnPost(post);
	}

	/**
	 * The exact complement of isOwnPost, so the menu offers either edit and delete, or flag, and
	 * never both sets.
	 */
	private boolean canFlag(final T post) {
		return !isOwnPost(post);
	}
	
	private void toggleLike(@NonNull final T post) {
		getLikeAction(post).execute(BaseWallPostAdapter.this);
	}

	/**
	 * Caches view lookups for one inflated row. Fields marked Nullable are missing from some of
	 * the four layouts, so every binding step checks them before use.
	 */
	static class ViewHolder {

		@Nullable
		final AbstractWebImageView categoryIcon;
		@Nullable
		final TextView categoryText;
		
		final RETextView messageText;
		
		@Nullable
		final UIBVLinkPreviewsGroup linksPreview;
		
		@Nullable
		final REViewPagerWrapper messagesPager;
		@Nullable
		final WebImageView messageImage;
		final View messageImageContainer;
		
		final TextView likeCountText;
		@Nullable
		final View likeButton;
		@Nullable
		final TextView likeButtonText;
		@Nullable
		final ViewWithFlatScaledBackground likeButtonIcon;
		final View likeCountButton;
		@Nullable
		final View likeAndCommentCountContainer;
		
		@Nullable
		final TextView commentsCountButton;
		@Nullable
		final View commentButton;
		
		@Nullable
		final View bottomButtonsContainer;
		final View topSeparator;
		final View contentImageTextSeparator;
		
		final View moreButton;
		
		/**
		 * Private, and written only through setPostTime.
		 */
		private final TextView postDateText;
		final TextView userNameText;
		final WebRoundImageView userProfileImage;
		final View userProfileImageBadge;
		final View userProfileContainer;

		final View rootView;
		
		ViewHolder(final View rootView) {
			this.rootView = rootView;

			this.topSeparator = rootView.findViewById(R.id.component_wallpost_top_separator);
			this.bottomButtonsContainer = rootView.findViewById(R.id.component_wallpost_bottom_buttons_container);
			this.commentButton = rootView.findViewById(R.id.component_wallpost_comment_button);
			this.commentsCountButton = rootView.findViewById(R.id.component_wallpost_comments_count_button);
			this.moreButton = rootView.findViewById(R.id.component_wallpost_more_button);

			this.likeButton = rootView.findViewById(R.id.component_wallpost_like_button);
			this.likeButtonIcon = rootView.findViewById(R.id.component_wallpost_like_button_icon);
			this.likeButtonText = rootView.findViewById(R.id.component_wallpost_like_button_text);
			
			this.likeAndCommentCountContainer = rootView.findViewById(R.id.component_wallpost_like_and_comment_count_container);
			this.likeCountButton = rootView.findViewById(R.id.component_wallpost_like_count_button);			
			this.likeCountText = rootView.findViewById(R.id.component_wallpost_like_count_button_text);
			
			this.messageText = rootView.findViewById(R.id.component_wallpost_message_content_text);
			this.messageImageContainer = rootView.findViewById(R.id.component_wallpost_message_image_container);
			this.messageImage = rootView.findViewById(R.id.component_wallpost_message_image);
			this.messagesPager = rootView.findViewById(R.id.component_wallpost_message_images);
			this.linksPreview = rootView.findViewById(R.id.component_wallpost_links_preview);
			this.contentImageTextSeparator = rootView.findViewById(R.id.component_wallpost_message_content_image_text_separator);

			this.postDateText = rootView.findViewById(R.id.component_wallpost_post_date_text);
			this.userNameText = rootView.findViewById(R.id.component_wallpost_user_name_text);
			
			this.categoryIcon = rootView.findViewById(R.id.component_wallpost_post_category_icon);
			this.categoryText = rootView.findViewById(R.id.component_wallpost_category_text);

			this.userProfileImage = rootView.findViewById(R.id.component_wallpost_user_profile_image);
			this.userProfileImageBadge = rootView.findViewById(R.id.component_wallpost_user_profile_image_badge);
			this.userProfileContainer = rootView.findViewById(R.id.component_wallpost_user_profile_picture_and_text_container);

			// If no controller can be found from the context, the content descriptions and the
			// image container height are left as the layout defines them.
			AppController controller = AppController.get(rootView.getContext());
			if (controller != null) {
				final MainActivity mainActivity = controller.getMainActivity();
				
				AccessibilityUtils.setContentDescription(this.likeButton, R.string.like);
				AccessibilityUtils.setContentDescription(this.commentButton, R.string.comment);
				AccessibilityUtils.setContentDescription(this.userProfileContainer, R.string.accessibility_go_to_the_user_profile);
				
				// The image container's height is tied to the action bar height rather than to a
				// fixed size. This assumes the layout gave the container layout params.
				this.messageImageContainer.getLayoutParams().height = UiHelper.getActionBarHeight(mainActivity);
			}
		}

		/**
		 * Converts the seconds value into a relative past-time string using the given context.
		 */
		void setPostTime(@NonNull final Context context, final long postTime) {
			this.postDateText.setText(RETimeFormatter.pastMessageTimeToString(context, RETimeFormatter.EpochConverter.fromSeconds(postTime)));
		}
	}

	/**
	 * The view type ids must stay within 0 to getViewTypeCount() minus 1, because the list uses
	 * them to index its pools of recycled views.
	 */
	static final int POST = 0;
	static final int IMG_POST = 1;
	static final int COMMENT = 2;
	static final int IMG_COMMENT = 3;


	@Override
	public int getItemViewType(final int position) {
		return getViewType((T) getItem(position));
	}

	/**
	 * The first choice is comment versus post, taken from the adapter's isComment. The second is
	 * whether this post has several images. For example, a comment adapter given a post with three
	 * images returns IMG_COMMENT. A post with a single image stays POST or COMMENT and is shown in
	 * messageImage.
	 */
	int getViewType(@Nullable final T post) {
		if (isComment()) {
			if (hasMultipleImages(post)) {
				return IMG_COMMENT;
			}
			return COMMENT;
		}
		else if (hasMultipleImages(post)) {
			return IMG_POST;
		}
		else {
			return POST;
		}
	}

	/**
	 * Any type other than the first three falls to the final branch, which is the multi-image
	 * comment layout used for IMG_COMMENT.
	 */
	final int getLayoutResId(final int position) {
		final int type = getItemViewType(position);
		return type == POST ? R.layout.component_wallpost :
				type == IMG_POST ? R.layout.component_wallpost_multi_images :
						type == COMMENT ? R.layout.component_post_comment :
								R.layout.component_post_comment_multi_images;
	}

	@Override
	public int getViewTypeCount() { return 4; } //1 view per possible layout.

	protected View getPostView(final int position, final T post, @NonNull final ViewGroup parent, @Nullable View convertView) {

		ViewHolder holder;
		// A ProgressBar row has no ViewHolder tag, so reusing it would fail the cast below. Apart
		// from that case, the list hands back only views of the same view type, so the cached
		// holder matches the layout.
		if (convertView == null || convertView instanceof ProgressBar) { //if old view is empty or if it was instead a progress bar, don't try to reuse it
			convertView = controller.getMainActivity().getLayoutInflater().inflate(getLayoutResId(position), parent, false);
			convertView.setTag(new ViewHolder(convertView));
		}
		holder = (ViewHolder) convertView.getTag();

		final View finalView = convertView;

		// The post is bound before the highlight is decided, so the content is in place before any
		// background color is applied.
		bindPost(post, holder);

		// At most one row is highlighted per selected id, because consumeHighlight clears the id
		// when it matches.
		if (consumeHighlight(post)) {
			holder.rootView.setBackgroundColor(Color.WHITE);

			final int reColor = AppUtils.getPrimaryColor(controller.getMainActivity());

			final int r = Color.red(reColor);
			final int g = Color.green(reColor);
			final int b = Color.blue(reColor);

			// fades the background from the theme color to white
			final Animation animation = new AlphaAnimation(0, 0) {
				@Override
				protected void applyTransformation(float interpolatedTime, Transformation t) {
					finalView.setBackgroundColor(Color.argb(255, (int) (r + (255 - r) * interpolatedTime), (int) (g + (255 - g) * interpolatedTime), (int) (b + (255 - b) * interpolatedTime)));
				}
			};

			// do not start the highlight earlier than 300 ms after the adapter was created
			final long startTime = System.currentTimeMillis();
			// For example, an adapter created at t=1000 binding this row at t=1100 gets a start
			// offset of 200 ms. Rows bound after t=1300 start at once.
			final long requiredDelayBeforeStartTime = createdTime + 300;
			if (startTime < requiredDelayBeforeStartTime) {
				final long delay = requiredDelayBeforeStartTime - startTime;
				if (delay > 0) {
					animation.setStartOffset(delay);
				}
			}

			// The last frame, at interpolatedTime 1, sets pure white, so the row ends white even
			// though fillAfter is false.
			animation.setDuration(1200); 
			animation.setFillAfter(false);
			finalView.startAnimation(animation);
		}
		else {
			// A recycled row may still be running the fade that was started for another post.
			// Clearing it stops that animation from repainting this row's background.
			holder.rootView.clearAnimation();
			finalView.setBackgroundColor(Color.WHITE);
		}
		return convertView;
	}

	/**
	 * Defaults to the post id. The result serves as the base adapter's item key, as the analytics
	 * id, and as the id passed to the likes page.
	 */
	protected int getItemId(final T post) {
		return getPostId(post);
	}

	@Override
	protected int getItemKey(final Object item) {
		return getItemId((T) item);
	}

	protected abstract int getPostId(T post);
	protected abstract int getCommentCount(T post);

	protected abstract PostAction getDeleteAction(@NonNull T post);

	protected abstract void onEdit(@NonNull T post);

	protected abstract void onFlag(T post);
	protected abstract void onPostSelected(T post);
	
	/**
	 * Fetches one page of users who liked a post. The page number and page size are supplied by
	 * openLikesPage.
	 */
	protected abstract void loadLikes(int postId, int page, int likesByPage, final GetRequestCallBack<ResourcesListResource<SimpleUser>> callback);

	/**
	 * The options follow ownership. The author sees edit and delete, and anyone else sees flag.
	 * Delete and flag each ask for a yes or no confirmation before running their action. Edit runs
	 * at once.
	 */
	private void showPostMenu(final T post) {
		final ChoiceDialogBuilder dialog = new ChoiceDialogBuilder(controller.getMainActivity(), DialogStyle.MULTI_CHOICE_DIALOG_STYLE_OVERFLOW_BOTTOM);

		if (canEdit(post)) {
			dialog.addOption(AnalyticsButton.DIALOG_OPTION_EDIT_POST)
					.setText(isComment() ? R.string.edit_comment_action : R.string.edit_post)
					.setAction(new Runnable() {
						@Override
						public void run() {
							BaseWallPostAdapter.this.onEdit(post);
						}
					});
		}		

		if (canDelete(post)) {
			dialog.addOption(AnalyticsButton.DIALOG_OPTION_DELETE_POST)
					.setText(R.string.delete)
					.setStyle(ButtonStyle.LIGHT_RED_ROUNDED)
					.setAction(new Runnable() {
						@Override
						public void run() {
							final Runnable confirmAction = new Runnable() {
								@Override
								public void run() {
									deletePost(post);
								}
							};
							UiHelper.showDialog(new ConfirmDialogBuilder(BaseWallPostAdapter.this.controller.getMainActivity())
									.setTitle(R.string.question_confirm_delete_title)
									.setMessage(R.string.question_confirm_delete_message)
									.setPositiveButtonText(R.string.yes)
									.setNegativeButtonText(R.string.no)
									.setPositiveAction(confirmAction));
						}
					});
		}

		if (canFlag(post)) {
			dialog.addOption(AnalyticsButton.DIALOG_OPTION_FLAG_POST)
					.setText(R.string.flag_post)
					.setStyle(ButtonStyle.LIGHT_RED_ROUNDED)
					.setAction(new Runnable() {
						@Override
						public void run() {
							final Runnable confirmAction = new Runnable() {
								@Override
								public void run() {
									onFlag(post);
								}
							};
							UiHelper.showDialog(new ConfirmDialogBuilder(BaseWallPostAdapter.this.controller.getMainActivity())
									.setTitle(R.string.question_confirm_flag_post_title)
									.setMessage(R.string.question_confirm_flag_post_message)
									.setPositiveButtonText(R.string.yes)
									.setNegativeButtonText(R.string.no)
									.setPositiveAction(confirmAction));
						}
					});
		}

		UiHelper.showDialog(dialog);
	}

	/**
	 * The delete action is built by the subclass and executed with this adapter.
	 */
	private void deletePost(@NonNull final T post) {
		getDeleteAction(post).execute(this);
	}

	@Nullable
	Integer findSelectedPosition() { //a little bit expensive, especially if the list is long.
		if (selectedPostId != null) {
			try {
				for (int i = 0; i < getCount(); ++i) {
					if (selectedPostId.equals(getPostId((T) getItem(i)))) {
						return i;
					}
				}
			}
			catch (Throwable t) {
				t.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * One-shot match: the first matching call clears selectedPostId and returns true. Later calls,
	 * and onItemsLoaded, then treat the list as having no selection.
	 */
	private boolean consumeHighlight(final T post) {
		if (selectedPostId != null && selectedPostId.equals(getPostId(post))) {
			selectedPostId = null;
			return true;
		}
		return false;
	}

	/**
	 * The caller passes the current user only when that user has liked the post, so the list shows
	 * them first.
	 */
	private void openLikesPage(final int postId, final User user) {
		pageNavigator.openPage(new PagedUserList(page) {
			@Override
			protected void loadPage(int page, int actualPerPage, final ResultCallback<List<SimpleUser>> userCallback) {
				// When the current user is passed in, every request asks for one item fewer than
				// the page size, because that user is inserted at the top of page 1 below. Passing
				// null requests full pages; the page number is unchanged either way.
				final int loadPageNumber;
				if (user != null) {
					if (page != 1) {
						loadPageNumber = page;
						actualPerPage--;
					}
					else {
						loadPageNumber = page;
						actualPerPage--;
					}
				}
				else {
					loadPageNumber = page;
				}

				// The page size may have been reduced by one here, which leaves room for the user
				// inserted into page 1.
				loadLikes(postId, loadPageNumber, actualPerPage, new GetRequestCallBack<ResourcesListResource<SimpleUser>>() {

					@Override
					protected void requestResult(ResourcesListResource<SimpleUser> resource) {
						// A null resource is passed on as a null list instead of an empty one.
						if (resource == null) {
							userCallback.result(null);
						}
						else {
							// For example, with pages of 20 and a non-null user, 19 likes are
							// requested and page 1 becomes the user plus those 19 results.
							if (user != null && page == 1) { //add the user on top of the first page of likes.
								resource.resourcesList.add(0, new SimpleUser(user.id, user.username, user.avatar_thumb_url, user.related_cc_admin_data));
							}
							userCallback.result(resource.resourcesList);
						}
					}
				});
			}
		});
	}
	
	/**
	 * showFilled selects a filled icon in the primary color or an outline icon in dark gray. The
	 * icon's size follows isComment. The like count button and the height of the count row are
	 * then set from the two counts.
	 */
	private void bindLikeButton(final T post, final boolean showFilled, final boolean isImage, final int likeCount, final int commentsCount, final ViewHolder holder) {
		final int resId;
		final int color;
		if (showFilled) {
			resId = isComment() ? R.drawable.ic_thumbsupsmallfilled : R.drawable.ic_thumbsupfilled;
			color = AppUtils.getPrimaryColor(controller.getMainActivity());
		}
		else {
			resId = isComment() ? R.drawable.ic_thumbsupsmall : R.drawable.ic_thumbsup;
			color = UiHelper.getColor(controller.getMainActivity(), R.color.dark_gray3);
		}

		if (holder.likeButtonIcon != null) {
			ImageUtils.setIcon(controller.getMainActivity(), holder.likeButtonIcon, resId);
			holder.likeButtonIcon.setPaintColor(color);
		}
		
		if (holder.likeButtonText != null) {
			holder.likeButtonText.setTextColor(color);
		}

		if (likeCount > 0) {
			holder.likeCountButton.setVisibility(View.VISIBLE);
			// The same plural string is used as both the visible label and the accessibility
			// description. The count selects the plural form and also fills the placeholder.
			final String accessibilityLabel = this.controller.getMainActivity().getResources().getQuantityString(R.plurals.x_likes, likeCount, likeCount);
			AccessibilityUtils.setContentDescription(holder.likeCountButton, accessibilityLabel);
			holder.likeCountText.setText(accessibilityLabel);
			holder.likeCountButton.setOnClickListener(new ClickAction(AnalyticsButton.FEED_LIKE_DETAILS_BUTTON) {
				@Override
				public void onClickImpl(final View view, @NonNull final ClickAction2 action) {
					final int postId = getItemId(post);
					// Passing the user only when they liked the post tells openLikesPage to
					// prepend them to the first page.
					openLikesPage(postId, isLikedByUser(post) ? controller.getSessionManager().getCurrentUser() : null);
					action.complete(postId);
				}
			});
		}
		else {
			holder.likeCountButton.setVisibility(View.GONE);
		}

		if (holder.likeAndCommentCountContainer != null) {
			final ViewGroup.LayoutParams params = holder.likeAndCommentCountContainer.getLayoutParams();
			if (params != null) {
				final int heightDp;
				// When both counts are zero, the row shrinks to 0 dp if images are shown or 8 dp
				// if not. Any like or comment makes it 38 dp, so a post with 0 likes and 2
				// comments gets 38 dp.
				if (likeCount == 0 && commentsCount == 0) {
					heightDp = isImage ? 0 : 8;
				}
				else {
					heightDp = 38;
				}
				params.height = (int) UiHelper.dpToPx(controller.getMainActivity(), heightDp);
				holder.likeAndCommentCountContainer.setLayoutParams(params);
			}
		}

	}

	/**
	 * usedForComment is false here, so a flagged post shows the flagged hint and hides its images.
	 */
	private void bindPost(final T post, final ViewHolder holder) {
		bindPostContent(post, holder, false);
	}

	/**
	 * When usedForComment is true, the flag state is ignored and the full content is shown. Every
	 * view is set on every branch because rows are recycled, and a field left untouched would keep
	 * the previous post's state.
	 */
	void bindPostContent(@NonNull final T post, final ViewHolder holder, final boolean usedForComment) {		
		
		// One click action, which runs onPostSelected, is shared by the comment count and comment
		// buttons.
		final ClickAction clickAction = new ClickAction(AnalyticsButton.ROW_SELECTION) {
			@Override
			public void onClickImpl(View v, @NonNull ClickAction2 action) {
				onPostSelected(post);
				action.complete(getPostId(post));
			}
		};

		final int likeCount = getLikeCount(post);
		final int commentsCount = getCommentCount(post);
		final boolean isFlagged = !usedForComment && isFlagged(post);
		// A flagged post never shows images, whatever hasImages returns.
		final boolean hasContentImages = hasImages(post) && !isFlagged;

		if (holder.commentsCountButton != null) {
			holder.commentsCountButton.setOnClickListener(clickAction);

			// With no comments the count button is hidden, but its click listener has already been
			// set.
			if (commentsCount < 1) {
				holder.commentsCountButton.setVisibility(View.GONE);
			}
			else {
				holder.commentsCountButton.setVisibility(View.VISIBLE);
				holder.commentsCountButton.setText(controller.getMainActivity().getResources().getQuantityString(R.plurals.x_comments, commentsCount, new Object[] { commentsCount }));
			}
		}

		if (holder.commentButton != null) {
			holder.commentButton.setOnClickListener(clickAction);
			if (canComment(post)) {
				holder.commentButton.setVisibility(View.VISIBLE);
			}
			else {
				holder.commentButton.setVisibility(View.GONE);
			}
		}

		bindLikeButton(post, isLikedByUser(post), hasContentImages, likeCount, commentsCount, holder);

		final boolean hasMessage;
		final String message = getMessage(post);
		// Flagged posts replace the message with a gray hint and count as having a message. The
		// text color is set on each branch so a recycled row does not keep the gray color.
		if (isFlagged) {
			holder.messageText.setVisibility(View.VISIBLE);
			holder.messageText.setTextColor(UiHelper.getColor(controller.getMainActivity(), R.color.gray));
			holder.messageText.setText(R.string.social_wall_message_flagged_hint_text);
			hasMessage = true;
		}
		else {
			hasMessage = !StringUtils.isNullOrEmpty(message);
			if (hasMessage) {
				holder.messageText.setVisibility(View.VISIBLE);
				holder.messageText.setTextColor(UiHelper.getColor(controller.getMainActivity(), R.color.dark_gray3));
				holder.messageText.setText(message);
				holder.messageText.setLinkClickAnalyticsActionParams(buildAnalyticsParams(post));
			}
			else {
				holder.messageText.setVisibility(View.GONE);
			}
		}

		if (hasContentImages) {
			holder.messageImageContainer.setVisibility(View.VISIBLE);
			if (hasMultipleImages(post)) {
				if (holder.messagesPager != null) {
					// The pager is emptied first so a recycled row does not keep the previous
					// post's images.
					holder.messagesPager.removeAllPages();
					for (final String imageUrl : getImageUrls(post)) {
						final WebImageView imageView = new WebImageView(controller.getMainActivity());
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						imageView.setBitmapUrl(imageUrl);
						imageView.setOnClickListener(new ClickAction(AnalyticsButton.FEED_IMAGE) {
							@Override
							public void onClickImpl(View view, @NonNull ClickAction2 action) {
								final List<String> fullImageUrls = getFullImageUrls(post);
								// The visible page index is used to read the full-size URL list,
								// so getImageUrls and getFullImageUrls must line up by index and
								// have the same length.
								final String selectedImageUrl = fullImageUrls.get(holder.messagesPager.getCurrentPageByIndex());
								pageNavigator.openPage(new ImagePage(page, selectedImageUrl));
								action.complete(getPostId(post));
							}
						});

						holder.messagesPager.addPage(imageView);
					}
				}
			}
			else {
				// A single image uses the static image view, and the whole container opens the
				// full-size image when tapped.
				if (holder.messageImage != null) {
					holder.messageImage.setBitmapUrl(getImageUrl(post));
				}
				holder.messageImageContainer.setOnClickListener(new ClickAction(AnalyticsButton.FEED_IMAGE) {
					@Override
					public void onClickImpl(View view, @NonNull ClickAction2 action) {
						final String fullImageUrl = getFullImageUrl(post);
						pageNavigator.openPage(new ImagePage(page, fullImageUrl));
						action.complete(getPostId(post));
					}
				});
			}
		}
		else {
			// Both image views are cleared so a recycled row does not show another post's pictures
			// behind the hidden container.
			holder.messageImageContainer.setVisibility(View.GONE);

			if (holder.messageImage != null) {
				holder.messageImage.setBitmapUrl(null);
			}
			if (holder.messagesPager != null) {
				holder.messagesPager.removeAllPages();
			}
		}
		
		// The previews are set from the post's link metadata whether or not the post is flagged.
		if (holder.linksPreview != null) {
			holder.linksPreview.setParams(new UIBLinkPreviewsGroup.Params(getContext())
				.setLinksMetadataList(getLinkMetadata(post))
				.setLinkClickAnalyticsActionParams(buildAnalyticsParams(post)));
		}

		// The separator appears only when both text and images are shown, so a flagged post, whose
		// images are hidden, never shows it.
		holder.contentImageTextSeparator.setVisibility(hasMessage && hasContentImages ? View.VISIBLE : View.GONE);

		holder.setPostTime(controller.getMainActivity(), getPostTime(post));
		holder.userNameText.setText(getUserName(post));

		if (holder.categoryIcon != null) {
			final UrlImageSource icon = getCategoryIcon(post);
			if (icon == null) {
				holder.categoryIcon.setVisibility(View.GONE);
			}
			else {
				holder.categoryIcon.setVisibility(View.VISIBLE);
				holder.categoryIcon.setImage(icon);
			}
		}

		if (holder.categoryText != null) {
			final CharSequence category = getCategoryText(post);
			if (category == null) {
				holder.categoryText.setVisibility(View.GONE);
			}
			else {
				holder.categoryText.setVisibility(View.VISIBLE);
				holder.categoryText.setText(category);
			}
		}

		// The null call first resets whatever avatar the recycled row held before the new URL is
		// set.
		holder.userProfileImage.setBitmapUrl(null);
		holder.userProfileImage.setBitmapUrl(getProfileImageUrl(post));
		holder.userProfileImageBadge.setVisibility(showBadge(post) ? View.VISIBLE : View.GONE);

		final int userId = getUserId(post);
		// Only a positive user id makes the profile header tappable. Otherwise the header is
		// disabled, its listener removed and its content hidden from accessibility services.
		if (userId > 0) {
			holder.userProfileContainer.setEnabled(true);
			holder.userProfileContainer.setOnClickListener(new ClickAction(AnalyticsButton.FEED_USER) {
				@Override
				public void onClickImpl(View view, @NonNull ClickAction2 action) {
					ItemIdPage.show(page, userId);
					action.complete();
				}
			});
			AccessibilityUtils.setImportance(holder.userProfileContainer, Importance.AUTO);
		}
		else {
			holder.userProfileContainer.setEnabled(false);
			holder.userProfileContainer.setOnClickListener(null);
			AccessibilityUtils.setImportance(holder.userProfileContainer, Importance.NO_HIDE_DESCENDANTS);
		}				

		if (holder.likeButton != null) {
			// Comments drop the like button's background and keep only the icon and text.
			if (isComment() && holder.likeButton.getBackground() != null) {
				UiHelper.setBackground(holder.likeButton, null);
			}

			// The like click is tagged with the same analytics button for posts and comments.
			final ClickAction likeClickAction = new ClickAction(AnalyticsButton.THREAD_COMMENT_LIKE) {
				@Override
				public void onClickImpl(View view, @NonNull ClickAction2 action) {
					toggleLike(post);
					action.complete();
				}
			};
			holder.likeButton.setOnClickListener(likeClickAction);
		}

		// The overflow menu is built from the post at the moment of the tap, so the ownership
		// check uses the current session user at that time.
		holder.moreButton.setOnClickListener(new ClickAction(AnalyticsButton.MORE_BUTTON) {
			@Override
			public void onClickImpl(View view, @NonNull ClickAction2 action) {
				showPostMenu(post);
				action.complete();					
			}
		});		
	}

}
