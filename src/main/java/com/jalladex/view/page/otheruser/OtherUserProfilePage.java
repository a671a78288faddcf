/*
 * Shows another user's profile sub-page: a header plus a footer of friendship options, and a chat
 * row when chat is enabled. refreshFromUser copies the friendship state of the loaded User into
 * boolean flags and calls rebuildOptions, which redraws the footer from those flags. Click
 * handlers set working or responding, call the API client or FriendRequestService, update the
 * flags from the result, and call scheduleRefresh to redraw on the UI thread. bindViews must run
 * before any rebuild, because rebuildOptions uses the views it binds without null checks.
 */
package com.jalladex.view.page.otheruser;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.UiHelper;
import com.jalladex.androidutils.view.listeners.ClickAction;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.FriendRequest;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.utils.NonNullResultCallback;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.profile.ProfileHeaderBinder;
import com.jalladex.view.page.profile.ProfileHeaderBinder.ProfileHeaderView;
import com.jalladex.view.uicomponents.uiblock.UIBHorizontalSeparator;
import com.jalladex.view.uicomponents.uiblock.UIBLeftNeutralColorIconRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

public class OtherUserProfilePage extends ProfileSubPage {
	private ProfileHeaderView profileHeader;
	private View friendRequestContainer;
	private android.view.View acceptButton, declineButton;
	private LinearLayout otherOptionsContainer;
	
	/**
	 * Stays null until refreshFromUser sees a non-null user, and rebuildOptions returns early
	 * while it is null, so every row it builds has a user id to send.
	 */
	@Nullable private Integer userId = null;
	private boolean isFriend = false;
	private boolean requestReceived;
	private boolean requestSent;
	/**
	 * True while a send-request or unfriend call is in flight; read only after isFriend and
	 * responding, so it changes the footer only when neither of those is set.
	 */
	private boolean working = false;
	/**
	 * True while an accept or decline answer is in flight; keeps the request container visible
	 * with both buttons disabled.
	 */
	private boolean responding = false;
	
	/* package */ OtherUserProfilePage(AppController appController, PageContext pageContext, ItemIdPage loader) {
		super(appController, pageContext, loader);
	}
	
	/**
	 * Each option takes two child views, the row and a separator under it. Rows added with a null
	 * action serve as status lines.
	 */
	private void addRowItem(LinearLayout container, int title, int iconId, @Nullable ClickAction clickAction) {
		container.addView(UIBlocksContainer.createUIBlock(pageContext.getMainActivity(), 
				new UIBLeftNeutralColorIconRowItem.Params(pageContext.getMainActivity())
						.setIconImageResId(iconId)
						.setTitle(title)
						.setOnClickListener(clickAction)).getInflatedView());
		
		container.addView(UIBlocksContainer.createUIBlock(pageContext.getMainActivity(), new UIBHorizontalSeparator.Params(pageContext.getMainActivity()))
				.getInflatedView());
	}
	
	/**
	 * API callbacks call this and may arrive off the main thread, and views may only be touched on
	 * the UI thread; runOnUiThread runs the rebuild at once when already on it.
	 */
	private void scheduleRefresh() {
		pageContext.getMainActivity().runOnUiThread(new Runnable() {
			@Override public void run() {
				rebuildOptions();
			}
		});
	}
	
	/**
	 * Cases are chosen in order: isFriend, responding, working, requestReceived, requestSent, and
	 * otherwise Add friend. Example: with requestReceived and working both true, the request
	 * container is hidden and only the working row shows.
	 */
	private void rebuildOptions() {
		if (userId == null) return;
		
		// Reset already displayed elements
		otherOptionsContainer.removeAllViews();
		
		if (isFriend) {
			friendRequestContainer.setVisibility(View.GONE);
			addRowItem(otherOptionsContainer, R.string.friends, R.drawable.ic_check, new ClickAction(AnalyticsButton.OPEN_REMOVE_FRIEND_DIALOG) {
				@Override public void onClickImpl(android.view.View v, @NonNull ClickAction2 clickAction2) {
					final User user = userPage.user;
					if (user == null) return;

					UiHelper.showDialog(new UiHelper.ConfirmDialogBuilder(pageContext.getMainActivity())
							.setMessage(pageContext.getMainActivity().getString(R.string.unfriend_x_question, user.username))
							.setPositiveButtonText(pageContext.getMainActivity().getString(R.string.unfriend))
							.setNegativeButtonText(pageContext.getMainActivity().getString(R.string.cancel))
							.setPositiveAction(new Runnable() {
								@Override
								public void run() {
									// isFriend is still true here, so the friends branch still
									// wins and the working flag does not change the footer during
									// the unfriend call.
									working = true;
									scheduleRefresh();
									pageContext.getApiClient().removeFriend(userId, new PutRequestCallBack<User>() {
										@Override protected void requestResult(@Nullable User result) {
											// A null result leaves isFriend true, so the friends
											// row comes back after working is cleared.
											if (result != null) {
												isFriend = false;
											}
											working = false;
											scheduleRefresh();
										}
									});
								}
							}));
					clickAction2.complete();
				}
			});
		} else if (responding) {
			// No status row is added in this branch; the footer holds only the chat row, if any.
			friendRequestContainer.setVisibility(View.VISIBLE);
			acceptButton.setEnabled(false);
			declineButton.setEnabled(false);
		} else {
			if (working) {
				friendRequestContainer.setVisibility(View.GONE);
				addRowItem(otherOptionsContainer, R.string.working, R.drawable.ic_add, null);
			} else {
				if (requestReceived) {
					friendRequestContainer.setVisibility(View.VISIBLE);
					acceptButton.setEnabled(true);
					declineButton.setEnabled(true);
				} else {
					if (requestSent) {
						friendRequestContainer.setVisibility(View.GONE);
						addRowItem(otherOptionsContainer, R.string.friend_request_sent, R.drawable.ic_check, null);
					} else {
						friendRequestContainer.setVisibility(View.GONE);

						ClickAction clickAction = new ClickAction(AnalyticsButton.ADD_FRIEND) {
							@Override public void onClickImpl(android.view.View v, @NonNull ClickAction2 clickAction2) {
								// Ignores repeat taps that land before the scheduled refresh
								// replaces this row.
								if (working) return;

								working = true;
								scheduleRefresh();
								pageContext.getApiClient().sendFriendRequest(userId, new PostRequestCallBack<FriendRequest>() {
									@Override
									protected void requestResult(@Nullable FriendRequest result, int statusCode, String message) {
										working = false;
										// Only a 403 shows the blocked-user dialog; any other
										// failure just redraws the Add friend row, since
										// requestSent stays false.
										if (result == null) {
											if (statusCode == 403) {
												UiHelper.showDialog(new UiHelper.ConfirmDialogBuilder(pageContext.getMainActivity())
														.setTitle(R.string.error)
														.setMessage(R.string.user_is_blocked_cannot_send_request));
											}
										} else {
											requestSent = true;
										}
										scheduleRefresh();
									}
								});
								clickAction2.complete();
							}
						};
						addRowItem(otherOptionsContainer, R.string.add_friend, R.drawable.ic_add, clickAction);
					}
				}
			}
		}
		
		// Appended after whichever status rows were built, in every branch.
		if (pageContext.getModel().getSettings().isChatEnabled()) {
			ClickAction clickAction = new ClickAction(AnalyticsButton.OPEN_OTHER_USER_CHAT) {
				@Override public void onClickImpl(android.view.View v, @NonNull ClickAction2 clickAction2) {
					// userId is non-null here, because rebuildOptions returns early when it is
					// null.
					ItemIdPage.openChat(appController, userId, ItemIdPage.CHAT_TYPE_USER);
					clickAction2.complete();
				}
			};
			addRowItem(otherOptionsContainer, R.string.message, R.drawable.ic_all, clickAction);
		}
	}
	
	@Override public int getLayoutId() {
		return R.layout.subpage_other_user_profile;
	}
	
	/**
	 * Accept and decline listeners are set once here; rebuildOptions only changes visibility and
	 * enabled state, never these listeners.
	 */
	@Override public void bindViews(View v) {
		profileHeader = new ProfileHeaderView(v);
		friendRequestContainer = v.findViewById(R.id.component_other_profile_footer_receive_friendship_request_container);
		acceptButton = v.findViewById(R.id.component_other_profile_footer_receive_friendship_request_accept_button);
		declineButton = v.findViewById(R.id.component_other_profile_footer_receive_friendship_request_decline_button);
		otherOptionsContainer = (LinearLayout) v.findViewById(R.id.component_other_profile_footer_other_options_container);

		acceptButton.setOnClickListener(new ClickAction(AnalyticsButton.ACCEPT_FRIENDSHIP) {
			@Override public void onClickImpl(android.view.View v, @NonNull ClickAction2 clickAction2) {
				final User user = userPage.user;
				if (user == null) return;

				UiHelper.showDialog(new UiHelper.ConfirmDialogBuilder(pageContext.getMainActivity())
						.setMessage(R.string.confirm_request_question)
						.setNegativeButtonText(R.string.cancel)
						.setPositiveButtonText(R.string.yes)
						.setPositiveAction(new Runnable() {
							@Override
							public void run() {
								responding = true;
								scheduleRefresh();
								// Passing true answers the request as accepted.
								FriendRequestService.respondToRequest(pageContext, user.id, true, new NonNullResultCallback<Boolean>() {
									@Override
									public void result(@NonNull Boolean result) {
										responding = false;
										// Only a TRUE result makes the users friends. Otherwise
										// the buttons come back enabled for another try.
										if (Boolean.TRUE.equals(result)) {
											isFriend = true;
											// Clearing requestReceived too means that after a
											// later unfriend the footer falls through to Add
											// friend rather than showing the request buttons
											// again.
											requestReceived = false;
										}
										scheduleRefresh();
									}
								});
							}
						}));
				clickAction2.complete();
			}
		});

		declineButton.setOnClickListener(new ClickAction(AnalyticsButton.REJECT_FRIENDSHIP) {
			@Override public void onClickImpl(android.view.View v, @NonNull ClickAction2 clickAction2) {
				final User user = userPage.user;
				if (user == null) return;

				UiHelper.showDialog(new UiHelper.ConfirmDialogBuilder(pageContext.getMainActivity())
						.setMessage(R.string.decline_request_question)
						.setNegativeButtonText(R.string.cancel)
						.setPositiveButtonText(R.string.yes)
						.setPositiveAction(new Runnable() {
							@Override
							public void run() {
								responding = true;
								scheduleRefresh();
								FriendRequestService.respondToRequest(pageContext, user.id, false, new NonNullResultCallback<Boolean>() {
									@Override
									public void result(@NonNull Boolean result) {
										responding = false;
										if (Boolean.TRUE.equals(result)) {
											// A successful decline leaves isFriend unchanged and
											// drops to the requestSent or Add friend case on the
											// next rebuild.
											requestReceived = false;
										}
										scheduleRefresh();
									}
								});
							}
						}));
				clickAction2.complete();
			}
		});
	}
	
	/**
	 * Offers block or unblock in two steps: a one-option overflow dialog, then a confirm dialog
	 * that runs the chosen API call.
	 */
	@Override protected void addBlockOption(@NonNull final User user, @NonNull ClickAction2 clickAction2) {
		final int titleRes;
		final String message;
		final String positiveString;
		final String negativeString;
		final Runnable onPositiveButton;

		// Only an explicit FALSE counts as not blocked; a null is_blocked gets the unblock option.
		if (Boolean.FALSE.equals(user.is_blocked)) {
			titleRes = R.string.block_this_user;
			message = pageContext.getMainActivity().getString(R.string.block_x_question, user.username);
			positiveString = pageContext.getMainActivity().getString(R.string.block);
			negativeString = pageContext.getMainActivity().getString(R.string.cancel);
			onPositiveButton = new Runnable() {
				@Override public void run() {
					userPage.setWaitViewVisible(true);
					pageContext.getApiClient().blockUser(user.id, new PutRequestCallBack<User>() {
						// The result is not inspected: the blocklist dialog is shown and the
						// sub-page closed on any response.
						@Override public void requestResult(User user, int status, String errorMessage) {
							UiHelper.showDialog(new UiHelper.ConfirmDialogBuilder(pageContext.getMainActivity())
									.setTitle(R.string.added_to_blocklist)
									.setMessage(R.string.how_to_unblock_message));
							userPage.closeSubPage();
						}
					});
				}
			};
		} else {
			titleRes = R.string.unblock_this_user;
			message = pageContext.getMainActivity().getString(R.string.unblock_x_question, user.username);
			positiveString = pageContext.getMainActivity().getString(R.string.unblock);
			negativeString = pageContext.getMainActivity().getString(R.string.cancel);
			onPositiveButton = new Runnable() {
				@Override public void run() {
					userPage.setWaitViewVisible(true);
					pageContext.getApiClient().unblockUser(user.id, new PutRequestCallBack<User>() {
						@Override public void requestResult(User user, int status, String errorMessage) {
							// Any response refreshes the owning page; the status and message are
							// not checked.
							userPage.refreshUI();
						}
					});
				}
			};
		}
		
		final UiHelper.ChoiceDialogBuilder choiceDialog = new UiHelper.ChoiceDialogBuilder(pageContext.getMainActivity(), UiHelper.DialogStyle.MULTI_CHOICE_DIALOG_STYLE_OVERFLOW_TOP_RIGHT);
		choiceDialog
			.addOption(AnalyticsButton.DIALOG_OPTION_BLOCK)
			.setText(titleRes)
			.setStyle(UiHelper.ButtonStyle.LIGHT_NO_BORDERS)
			.setAction(new Runnable() {
				@Override public void run() {
					UiHelper.showDialog(new UiHelper.ConfirmDialogBuilder(pageContext.getMainActivity())
						.setMessage(message)
						.setPositiveButtonText(positiveString)
						.setNegativeButtonText(negativeString)
						.setPositiveAction(onPositiveButton));
				}
			});
		
		UiHelper.showDialog(choiceDialog);
		
		// Completes the click as soon as the dialog is shown, not when the user picks an option.
		clickAction2.complete();
	}
	
	@Override public int getTitleResId() {
		return R.string.profile;
	}
	
	@Override public AnalyticsContext getAnalyticsContext() {
		return AnalyticsContext.OTHER_USER_PROFILE;
	}
	
	/**
	 * The header is bound even when the user is null; only the flag copy and rebuild are skipped
	 * then.
	 */
	@Override public void refreshFromUser() {
		User user = userPage.user;
		ProfileHeaderBinder.bind(pageContext, profileHeader, user, true);
		if (user == null) return;
		
		userId = user.id;
		// Boolean.TRUE.equals counts a null field as false, so missing friendship data shows the
		// Add friend row.
		isFriend = Boolean.TRUE.equals(user.is_friend);
		requestReceived = Boolean.TRUE.equals(user.pending_friend_request_received);
		requestSent = Boolean.TRUE.equals(user.pending_friend_request_sent);
		// working and responding are not reset here, so an answer still in flight keeps its status
		// row through this rebuild.
		rebuildOptions();
	}
	
}
