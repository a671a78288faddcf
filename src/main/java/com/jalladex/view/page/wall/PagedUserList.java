/*
 * Fills a pull-to-refresh list with users fetched a page at a time through the subclass's
 * loadPage, each row showing the user's thumbnail and username. The adapter calls loadPage as it
 * needs pages, and a tap opens that user's profile page. The title and analytics context describe
 * post likes unless a subclass overrides them.
 */
package com.jalladex.view.page.wall;

import android.view.View;

import androidx.annotation.NonNull;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.ImageUtils;
import com.jalladex.androidutils.view.uicomponents.recyclerview.PageState;
import com.jalladex.androidutils.view.uicomponents.recyclerview.REPullRecyclerView;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SimpleUser;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.SubPage;
import com.jalladex.view.page.otheruser.ItemIdPage;
import com.jalladex.view.uicomponents.PagedListAdapter;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBImageRowItem;

import java.util.List;

/** A paged list of users, by default those who like a post; a row opens the user's profile. */
public abstract class PagedUserList extends SubPage {

	protected PagedUserList(@NonNull PageContext parent) {
		super(parent);
	}

	/** Requests one page (from 1) of at most perPage users and hands it to the callback: null when it failed. */
	protected abstract void loadPage(int page, int perPage, ResultCallback<List<SimpleUser>> callback);

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_paged_user_list;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.likes;
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.POST_LIKES;
	}

	@Override
	protected void initComponents(View view) {
		REPullRecyclerView list = view.findViewById(R.id.subpage_paged_user_list);
		PagedListAdapter<SimpleUser> adapter = new PagedListAdapter<SimpleUser>(controller.getMainActivity(), list) {
			@Override
			protected AbstractUIBParams createParams(@NonNull SimpleUser user) {
				return new UIBImageRowItem.Params(controller.getMainActivity())
						.setImage(new ImageUtils.UrlImageSource(user.avatar_thumb_url))
						.setTitle(user.username);
			}

			@Override
			protected int getItemId(@NonNull SimpleUser user) {
				return user.id;
			}

			@Override
			protected void loadPage(int page, int pageSize, @NonNull final PageState.PageResultHandler<SimpleUser> resultHandler) {
				// Wraps the list in a ResourcesListResource for the adapter. A null list stays
				// null, so the adapter gets null for a failed page.
				PagedUserList.this.loadPage(page, pageSize, users -> resultHandler.onResult(users == null ? null : new ResourcesListResource<>(users)));
			}
		};
		adapter.setItemClickListener((params, clickAction) -> {
			// Cast back to SimpleUser, the item type this adapter was built for.
			SimpleUser user = (SimpleUser) AbstractUIBParams.getAssociatedObject(params);
			ItemIdPage.show(this, user.id);
			// The click is completed with the user's id right after the profile page is asked to
			// open.
			clickAction.complete(user.id);
		});
		list.setAdapter(adapter);
		// Starts loading the first page as soon as the adapter is attached.
		adapter.refresh();
	}
}
