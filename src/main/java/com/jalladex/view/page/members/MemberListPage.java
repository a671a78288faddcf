/*
 * Paged list of a group's members. PagedUserList calls loadPage with a page number and page size,
 * and this page fetches that slice of the group's members from the API and passes the users back
 * through the callback. The title is the given string, or the members string resource when none is
 * given.
 */
package com.jalladex.view.page.members;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SimpleUser;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.page.wall.PagedUserList;

import java.util.List;

/** The members of a group, page by page; a row opens the member's profile. */
public class MemberListPage extends PagedUserList {

	@Nullable
	private final String title;
	private final int groupId;

	/** A null title shows "Members". */
	public MemberListPage(@NonNull MainView mainView, @Nullable String title, int groupId) {
		super(mainView);
		this.title = title;
		this.groupId = groupId;
	}

	@Override
	protected int getTitleStringResId() {
		// With a title, this returns 0 and getTitleString supplies the text. With a null title,
		// this returns R.string.members and getTitleString returns null.
		return title == null ? R.string.members : 0;
	}

	@Override
	protected String getTitleString() {
		return title;
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.GROUP_MEMBERS;
	}

	@Override
	protected void loadPage(int page, int perPage, final ResultCallback<List<SimpleUser>> callback) {
		controller.getApiClient().getGroupMembers(groupId, page, perPage, new GetRequestCallBack<ResourcesListResource<SimpleUser>>() {
			@Override
			protected void requestResult(@Nullable ResourcesListResource<SimpleUser> members) {
				// A failed request reaches the callback as null, and a successful one as the list
				// inside the resource, so null stands for failure while an empty list is an empty
				// page.
				callback.result(members == null ? null : members.resourcesList);
			}
		});
	}
}
