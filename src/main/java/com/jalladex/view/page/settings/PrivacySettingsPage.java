/*
 * Builds the privacy settings sub-page with these rows: blocked users, change password, a
 * privacy-policy link, close account, and a toggle for whether the user's group memberships are
 * visible. The change-password row is hidden when there is no current user or "password" is among
 * the user's read-only fields. The toggle's state comes from the current user in refreshUIRun.
 * Session and model listeners rerun that method on login changes, user changes and user updates.
 * The refreshing flag keeps those setChecked calls from being sent back to the API. The static
 * helpers at the end build and bind a per-group visibility toggle through OnOffToggleHelper and do
 * not touch the page instance.
 */
package com.jalladex.view.page.settings;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.AppUrls;
import com.jalladex.androidutils.UiHelper;
import com.jalladex.androidutils.view.listeners.ClickAction;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.androidutils.view.listeners.OnCheckedChangeAction;
import com.jalladex.androidutils.view.uicomponents.OnOffOptionView;
import com.jalladex.controller.AppController;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.controller.service.session.listeners.SessionManagerListener;
import com.jalladex.model.listeners.ModelChangeListener;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback.DeleteRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.SubPage;
import com.jalladex.view.page.profile.settings.toggles.OnOffToggleHelper;

public class PrivacySettingsPage extends SubPage {

	/**
	 * Toggle for the current user's membership visibility. refreshUIRun enables it only when a
	 * current user exists and the session manager is not processing.
	 */
	private OnOffOptionView groupsToggle;
	
	PrivacySettingsPage(PageContext parent) {
		super(parent);
	}
	
	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.PRIVACY_SETTINGS;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.privacy;
	}
	
	@Override
	public int getLayoutID() {
		return R.layout.subpage_user_profile_edit_privacy;
	}
	
	@Override
	public void initComponents(View view) {
		groupsToggle = view.findViewById(R.id.subpage_user_profile_edit_privacy_groups_onoffoptionview);
		
		view.findViewById(R.id.subpage_user_profile_edit_privacy_blocked_users_option).setOnClickListener(new ClickAction(AnalyticsButton.BLOCKED_USERS_BUTTON) {
			@Override
			public void onClickImpl(View view, @NonNull ClickAction2 onClickActionCaller) {
				openBlockedUsers();
				onClickActionCaller.complete();
			}
		});
		
		User user = controller.getSessionManager().getCurrentUser();
		// This check runs once, at init, and refreshUI does not repeat it. With a null user, or
		// with "password" read-only, the whole container is hidden so no dead row is left.
		if (user == null || user.read_only_fields.contains("password")) 
			view.findViewById(R.id.subpage_user_profile_edit_privacy_change_password_container).setVisibility(View.GONE);
		else 
			view.findViewById(R.id.subpage_user_profile_edit_privacy_change_password_option).setOnClickListener(new ClickAction(AnalyticsButton.CHANGE_PASSWORD_BUTTON) {
				@Override
				public void onClickImpl(View view, @NonNull ClickAction2 onClickActionCaller) {
					mainView.openPage(new ChangePasswordPage(mainView));
					onClickActionCaller.complete();
				}
			});
		
		view.findViewById(R.id.subpage_user_profile_edit_privacy_privacy_policy_option).setOnClickListener(new ClickAction(AnalyticsButton.PRIVACY_POLICY_BUTTON) {
			@Override
			public void onClickImpl(View view, @NonNull ClickAction2 onClickActionCaller) {
				// complete() is called before the URL is built and opened. The click is therefore
				// recorded even if that step throws, and any throwable is only printed.
				onClickActionCaller.complete();
				
				try {
					controller.openUrl(AppUrls.getPrivacyPolicyUrl(controller.getMainActivity()));
				} catch (Throwable th) {
					th.printStackTrace();
				}
			}
		});
		
		view.findViewById(R.id.subpage_user_profile_edit_privacy_close_account).setOnClickListener(new ClickAction(AnalyticsButton.CLOSE_ACCOUNT_BUTTON) {
			@Override
			public void onClickImpl(View view, @NonNull ClickAction2 onClickActionCaller) {
				closeAccount();
				onClickActionCaller.complete();
			}
		});
		
		// Session state changes, current-user changes and model updates of the current user all
		// rerun refreshUI, so the toggle follows the latest user.
		addSessionManagerListener(new SessionManagerListener() {
			@Override
			public void sessionStateChanged(boolean logged_in) { refreshUI(); }
			@Override
			public void onCurrentUserChanged() { refreshUI(); }
		});
		
		addModelListener(new ModelChangeListener() {
			@Override
			public void currentUserUpdated() {
				refreshUI();
			}
		});
		refreshUI();
		
		// The listener is attached after the first refreshUI, so that initial setChecked does not
		// reach it. Later refreshes are filtered by the refreshing flag instead.
		groupsToggle.setOnCheckedChangeListener(new OnCheckedChangeAction(AnalyticsButton.PRIVACY_GROUPS_TOGGLE) {
			@Override
			protected void onCheckedChangedImpl(CompoundButton buttonView, boolean isChecked, ClickAction2 onCheckedChangeActionCaller) {
				if (refreshing) return;
				
				// Disabled while the change is sent. The refreshUI below enables it again only if
				// refreshUIRun finds a current user and the session manager is not processing.
				groupsToggle.setEnabled(false);
				
				// Visibility is sent as an int: checked gives 1, unchecked gives 0. No callback is
				// passed, so this method does not see the request's result.
				controller.getApiClient().putUserMembershipVisibility(isChecked? 1 : 0);
				onCheckedChangeActionCaller.complete();
				
				refreshUI();
			}
		});
	}
	
	/**
	 * Shows a yes/no dialog with an input for the closing reason. With a reason, the delete runs
	 * inside runWithProgress. Its runnable blocks until the request completes, so the progress
	 * covers the whole request. On success the user is logged out and an account-closed message is
	 * shown. On failure nothing further is shown.
	 */
	private void closeAccount() {
		MainActivity activity = controller.getMainActivity();
		UiHelper.ConfirmDialogBuilder builder = new UiHelper.ConfirmDialogBuilder(activity);
		builder.setTitle(R.string.close_account);
		builder.setMessage(R.string.account_close_confirmation);
		builder.setInputHint(R.string.reason_for_closing);
		builder.setPositiveButtonText(R.string.yes);
		builder.setNegativeButtonText(R.string.no);

		builder.setInputCallback(new ResultCallback() {
            public void onReasonEntered(@Nullable final String reason) {
                // A null reason ends the flow without sending any request.
                if (reason == null) return;

                final DeleteRequestCallBack deleteCallback = new DeleteRequestCallBack<User>() {
                    @Override
                    public void requestResult(boolean success) {
                        if (success) {
                            activity.logout();
                            UiHelper.ConfirmDialogBuilder builder = new UiHelper.ConfirmDialogBuilder(activity);
                            builder.setMessage(R.string.account_closed);
                            UiHelper.showDialog(builder);
                        }
                    }
                };

                AppController.ProgressAction actionBuilder = new AppController.ProgressAction();
                actionBuilder.setTitle(R.string.please_wait).setMessage(R.string.closing_account).setRunnable(new Runnable() {
                    @Override
                    public void run() {
                        controller.getApiClient().deleteCurrentUser(reason, deleteCallback);
                        // Blocks the progress runnable until deleteCallback has its result;
                        // without this the progress would end as soon as the request was started.
                        deleteCallback.waitForRequestCompletion();
                    }
                });
                controller.runWithProgress(actionBuilder);
            }

            @Override
            public void result(@Nullable Object o) {
                // The dialog input arrives as Object and is cast to String before use.
                onReasonEntered((String) o);
            }
        });
		UiHelper.showDialog(builder);
	}
	
	private void openBlockedUsers() {
		parent.openPage(new BlockedUsersPage(mainView));
	}
	
	// Set while the toggle is updated from the model, so its listener ignores the change
	private boolean refreshing = false;

	/**
	 * With no current user, or while the session manager is processing, the toggle is only
	 * disabled and keeps its last checked state. The wait view is hidden only in the other branch.
	 */
	@Override
	protected void refreshUIRun() {
		super.refreshUIRun();
		
		refreshing = true;
		
		User user = controller.getSessionManager().getCurrentUser();
		if (user == null || controller.getSessionManager().isProcessing()) groupsToggle.setEnabled(false);
		else {
			// A null is_membership_visible counts as visible, so a user with no stored value sees
			// the toggle on.
			groupsToggle.setChecked((user.is_membership_visible == null || user.is_membership_visible)); 
			groupsToggle.setEnabled(true);
			
			setWaitViewVisible(false);
		}
		
		refreshing = false;
	}
	
	/**
	 * Returns a listener for one group's visibility toggle. OnOffToggleHelper drives it with the
	 * handler below, keyed by the group id.
	 */
	public static OnCheckedChangeAction buildGroupPrivacyToggle(final AppController controller, final OnOffOptionView onOffOptionView, @NonNull final SocialGroup socialGroup) {
		return OnOffToggleHelper.createToggleListener(controller, AnalyticsButton.GROUP_PRIVACY_TOGGLE, onOffOptionView, socialGroup, buildMembershipToggleHandler(controller, socialGroup));
	}
	
	private static OnOffToggleHelper.ToggleHandler<SocialGroup> buildMembershipToggleHandler(final AppController controller, final SocialGroup socialGroup) {
		return new OnOffToggleHelper.ToggleHandler<SocialGroup>() {
			@Override
			public int getItemId(@NonNull SocialGroup g) {
				return g.id;
			}
			
			@Override
			public void updateItem(int groupID, boolean isChecked, final ResultCallback<SocialGroup> toggleComplete) {
				// When the reply arrives, the returned visibility is copied into the caller's
				// socialGroup, so a later bindMembershipToggle shows it. A null reply leaves
				// socialGroup as it was but is still passed to toggleComplete.
				controller.getApiClient().putGroupMembershipVisibility(groupID, isChecked, new PutRequestCallBack() {
					@Override
					protected void requestResult(Object updatedGroup) { handleUpdatedGroup((SocialGroup)updatedGroup); }
					protected void handleUpdatedGroup(SocialGroup updatedGroup) {
						if (updatedGroup != null) socialGroup.is_membership_visible = updatedGroup.is_membership_visible;
						toggleComplete.result(updatedGroup);
					}
				});
			}
			
			@Override
			public boolean isItemChecked(@NonNull SocialGroup g) {
				return g.is_membership_visible;
			}
		};
	}
	
	/**
	 * Sets the view's checked state from the group without attaching any listener.
	 */
	public static void bindMembershipToggle(SocialGroup group, OnOffOptionView onOffOptionView) {
		onOffOptionView.setChecked(group.is_membership_visible);
	}
}
