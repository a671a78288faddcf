/*
 * Supplies the base wall adapter with everything it reads from a post, taken straight from the
 * WallPost fields that threads and comments share, and with the actions its menu triggers. Liking,
 * flagging and deleting go through PostAction requests, which reload this list once answered.
 * Editing opens a TextEditPage whose save sends the new message and then reloads. Subclasses
 * choose what is loaded, whether posts can be commented on and what selecting one does.
 */
package com.jalladex.view.page.wall.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.ImageUtils.UrlImageSource;
import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SimpleUser;
import com.jalladex.studentlifemobileapi.resource.WallPost;
import com.jalladex.studentlifemobileapi.resource.request.RequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.MetadataInformation;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.AbstractPage;
import com.jalladex.view.page.settings.TextEditPage;
import com.jalladex.view.page.wall.post.actions.PostAction;
import com.jalladex.view.page.wall.post.actions.PostLikeAction;

import java.util.List;

/**
 * The hooks that read a post's own fields, which threads and comments share, and the changes the
 * post menu sends: the message edited on a text page, the post deleted or flagged.
 */
abstract class WallPostAdapter<T extends WallPost> extends BaseWallPostAdapter<T> {

	WallPostAdapter(PageContext page, @NonNull AbstractPage pageNavigator, PullToRefreshListViewContainer list, @Nullable Integer selectedPostId) {
		super(page, pageNavigator, list, selectedPostId);
	}

	@NonNull
	@Override
	protected PostLikeAction getLikeAction(@NonNull T post) {
		return new PostLikeAction(controller, post);
	}

	@Override
	protected boolean isLikedByUser(T post) {
		return post.is_liked;
	}

	@Override
	protected boolean isFlagged(T post) {
		return post.is_flagged;
	}

	@Override
	protected int getLikeCount(T post) {
		return post.likes_count;
	}

	@Override
	protected String getMessage(T post) {
		return post.message;
	}

	@Override
	protected List<String> getImageUrls(T post) {
		return post.image_urls;
	}

	@Override
	protected List<String> getFullImageUrls(T post) {
		return post.full_image_urls;
	}

	@Override
	protected String getImageUrl(T post) {
		// Precondition: the post has at least one image (see hasImages), since get(0) on an empty
		// list throws IndexOutOfBoundsException.
		return post.image_urls.get(0);
	}

	@Override
	protected String getFullImageUrl(T post) {
		return post.full_image_urls.get(0);
	}

	@Override
	protected boolean hasMultipleImages(T post) {
		// True only for two or more images; a single image gives false.
		return post.image_urls.size() > 1;
	}

	@Override
	protected boolean hasImages(T post) {
		return !post.image_urls.isEmpty();
	}

	@Override
	protected CharSequence getUserName(T post) {
		return post.user.username;
	}

	@Override
	protected String getProfileImageUrl(T post) {
		return post.user.avatar_thumb_url;
	}

	@Override
	protected boolean showBadge(T post) {
		// A badge shows whenever the author carries related_cc_admin_data, whatever that data
		// holds.
		return post.user.related_cc_admin_data != null;
	}

	@Override
	protected long getPostTime(@NonNull T post) {
		return post.created_at;
	}

	@Override
	protected List<MetadataInformation> getLinkMetadata(T post) {
		return post.metadata;
	}

	@Nullable
	@Override
	protected UrlImageSource getCategoryIcon(T post) {
		// Wall posts have no category, so both the icon and the text are null.
		return null;
	}

	@Override
	protected CharSequence getCategoryText(T post) {
		return null;
	}

	@Override
	protected int getUserId(T post) {
		return post.user.id;
	}

	@Override
	protected int getPostId(T post) {
		return post.id;
	}

	@Override
	protected int getCommentCount(T post) {
		return post.comments_count;
	}

	@Override
	protected PostAction getDeleteAction(@NonNull final T post) {
		// Built but not sent here; sending is left to whoever calls getDeleteAction.
		return new PostAction(controller) {
			@Override
			protected void send(@NonNull RequestCallBack<Void> callback) {
				controller.getApiClient().deletePost(post.id, callback);
			}
		};
	}

	@Override
	protected void onFlag(final T post) {
		// Sent at once, with this adapter given to execute so the list reloads once the flag
		// request answers.
		new PostAction(controller) {
			@Override
			protected void send(@NonNull RequestCallBack<Void> callback) {
				controller.getApiClient().flagPost(post.id, callback);
			}
		}.execute(this);
	}

	@Override
	protected void onEdit(@NonNull final T post) {
		// Opens with the post's current message, no hint, a 2000 character limit and several
		// lines. The same page serves posts and comments, told apart only by its title.
		pageNavigator.openPage(new TextEditPage(page, post.message, null, 2000, true) {
			@Override
			protected void saveValue(String newValue, final ResultCallback<Void> callback) {
				controller.getApiClient().editPost(post.id, newValue, new RequestCallBack<Void>() {
					@Override
					protected void requestResult(@Nullable Void result) {
						// The edit page is answered first so it closes, then the list reloads to
						// show the new message. The answer's value is not checked, so both happen
						// on any answer.
						callback.result(null);
						WallPostAdapter.this.refresh();
					}
				});
			}

			@Override
			protected int getTitleStringResId() {
				return isComment() ? R.string.edit_comment_action : R.string.edit_post;
			}

			@NonNull
			@Override
			public AnalyticsContext getAnalyticsCurrentContext() {
				return AnalyticsContext.EDIT_POST;
			}
		});
	}

	@Override
	protected void loadLikes(int postId, int page, int likesByPage, GetRequestCallBack<ResourcesListResource<SimpleUser>> callback) {
		controller.getApiClient().getPostLikes(postId, page, likesByPage, callback);
	}

	/** Hands the answer's items to the callback: null when the page could not be loaded. */
	static <I> GetRequestCallBack<ResourcesListResource<I>> toList(final ResultCallback<List<?>> callback) {
		return new GetRequestCallBack<ResourcesListResource<I>>() {
			@Override
			protected void requestResult(@Nullable ResourcesListResource<I> result) {
				callback.result(result == null ? null : result.resourcesList);
			}
		};
	}
}
