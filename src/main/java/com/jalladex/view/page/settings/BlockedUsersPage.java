/*
 * Lists the users the current user blocked, each row with an unblock button. Showing the page
 * calls refreshUI. refreshUIImpl loads the list into blockedUsers and then calls the superclass's
 * refreshUIImpl with the same onRefreshReady. refreshUIRun rebuilds the rows from blockedUsers. An
 * unblock tap sends the request and, once it answers, refreshes again so the list is reloaded from
 * the server.
 */
package com.jalladex.view.page.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.view.listeners.ClickAction;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.SubPage;

import java.util.ArrayList;
import java.util.List;

/** The users the current user blocked, each with a button that unblocks the user. */
public class BlockedUsersPage extends SubPage {

	private ViewGroup usersContainer;
	private View emptyView;
	/**
	 * Starts empty so refreshUIRun can run before any load; each load replaces it rather than
	 * adding to it.
	 */
	private List<User> blockedUsers = new ArrayList<>();

	/**
	 * Package-private, so only pages of this settings package create it.
	 */
	BlockedUsersPage(@NonNull PageContext parent) {
		super(parent);
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.PRIVACY_SETTINGS;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.blocked_users;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_blocked_users;
	}

	@Override
	protected void initComponents(View view) {
		usersContainer = view.findViewById(R.id.subpage_blocked_users_container);
		emptyView = view.findViewById(R.id.subpage_blocked_users_empty);
	}

	@Override
	public void viewAdded() {
		super.viewAdded();
		refreshUI();
	}

	@Override
	protected void refreshUIImpl(@NonNull final Runnable onRefreshReady) {
		// Shown until refreshUIRun hides it after the list arrives.
		setWaitViewVisible(true);
		controller.getApiClient().getBlockedUsers(new GetRequestCallBack<ResourcesListResource<User>>() {
			@Override
			protected void requestResult(@Nullable ResourcesListResource<User> users, int statusCode, String errorMessage) {
				// A failed load closes the page instead of showing a list.
				if (users == null) {
					closeSubPageWithHttpErrorCode(statusCode);
					return;
				}
				blockedUsers = users.resourcesList;
				// BlockedUsersPage.super reaches the superclass's refreshUIImpl from inside the
				// anonymous callback; it runs only after blockedUsers holds the new list.
				BlockedUsersPage.super.refreshUIImpl(onRefreshReady);
			}
		});
	}

	@Override
	protected void refreshUIRun() {
		// Removing all rows first keeps rows from stacking up across refreshes.
		usersContainer.removeAllViews();
		for (final User user : blockedUsers) {
			// Inflated with attachToRoot false, so the addView below adds it exactly once.
			View row = LayoutInflater.from(controller.getMainActivity()).inflate(R.layout.component_blocked_user_row, usersContainer, false);
			((TextView) row.findViewById(R.id.component_blocked_user_row_name)).setText(user.firstname + " " + user.lastname);
			row.findViewById(R.id.component_blocked_user_row_unblock_button).setOnClickListener(new ClickAction(AnalyticsButton.REMOVE_BUTTON) {
				@Override
				public void onClickImpl(View v, @NonNull ClickAction2 clickAction2) {
					// The wait view stays until the reload's refreshUIRun hides it.
					setWaitViewVisible(true);
					controller.getApiClient().unblockUser(user.id, new PutRequestCallBack<User>() {
						@Override
						protected void requestResult(@Nullable User result) {
							// Reloads whatever the answer, even null, so the list shows the
							// server's state after the attempt.
							refreshUI();
						}
					});
					// Completes the click with the user's id at once, not after the unblock
					// answers.
					clickAction2.complete(user.id);
				}
			});
			usersContainer.addView(row);
		}
		// The empty view shows exactly when the loaded list is empty.
		emptyView.setVisibility(blockedUsers.isEmpty() ? View.VISIBLE : View.GONE);
		// Hides the wait view turned on by refreshUIImpl or by an unblock tap.
		setWaitViewVisible(false);
	}
}
