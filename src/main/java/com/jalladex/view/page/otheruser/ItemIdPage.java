/*
 * Base for pages keyed by a user id whose content needs that user first. viewAdded triggers
 * refreshUI, and refreshUIImpl shows the wait view and fetches the user. On success the user is
 * stored and userLoaded hides the wait view, then passes onRefreshReady on to the base refresh.
 * ProfilePage binds through its ProfileSubPage in refreshUIRun and hands its layout, title,
 * analytics context and settings action to an OtherUserProfilePage.
 */
package com.jalladex.view.page.otheruser;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.SubPage;
import com.jalladex.view.page.chatlist.ChatListPage;

/**
 * A page about one item, reached by id, that loads a user before it binds: the wait view shows
 * meanwhile and a failed load closes the page with the HTTP code. {@link #show} opens the user's
 * profile; {@link #openChat} opens the chat with the user, whose item is the chat channel.
 */
public abstract class ItemIdPage extends SubPage {

	/** The chat type of a chat between two users. */
	public static final int CHAT_TYPE_USER = 1;

	protected final int userId;
	/**
	 * Written in the request callback and read by page code, hence volatile. It is null until the
	 * first load succeeds.
	 */
	@Nullable
	protected volatile User user;

	protected ItemIdPage(@NonNull PageContext pageContext, int userId) {
		super(pageContext);
		this.userId = userId;
	}

	/** Opens the profile of the user. */
	public static void show(@NonNull PageContext pageContext, int userId) {
		pageContext.openPage(new ProfilePage(pageContext, userId));
	}

	/** Opens the chat of the type with the user. */
	public static void openChat(@NonNull AppController controller, int userId, int chatType) {
		controller.getNavigationContext().openPage(new ChatListPage(controller.getNavigationContext(), userId, chatType));
	}

	/** The id of the item the page shows, null while unknown; here the user's. */
	@Nullable
	public Integer getItemId() {
		// Never null here; it is userId boxed.
		return userId;
	}

	@Override
	public void viewAdded() {
		// Each time the view is added, the user is fetched again through refreshUI.
		refreshUI();
	}

	@Override
	protected void refreshUIImpl(@NonNull final Runnable onRefreshReady) {
		setWaitViewVisible(true);
		getApiClient().getUser(userId, new GetRequestCallBack<User>() {
			@Override
			protected void requestResult(@Nullable User result, int statusCode, String errorMessage) {
				// On failure the page closes, and onRefreshReady is never passed on.
				if (result == null) {
					closeSubPageWithHttpErrorCode(statusCode);
					return;
				}
				user = result;
				userLoaded(onRefreshReady);
			}
		});
	}

	/** Goes on once the user is loaded: hides the wait view and binds the page. */
	protected void userLoaded(@NonNull Runnable onRefreshReady) {
		setWaitViewVisible(false);
		// The base refresh runs only after user has been set, so whatever it triggers sees a
		// loaded user.
		super.refreshUIImpl(onRefreshReady);
	}

	/** The user's profile, shown by its {@link ProfileSubPage}. */
	private static final class ProfilePage extends ItemIdPage {

		private final ProfileSubPage subPage;

		ProfilePage(PageContext pageContext, int userId) {
			super(pageContext, userId);
			// The profile gets this page as userPage, which is how it reads the user this page
			// loads.
			subPage = new OtherUserProfilePage(pageContext.getController(), pageContext, this);
		}

		@Override
		protected int getLayoutID() {
			return subPage.getLayoutId();
		}

		@Override
		protected void initComponents(View view) {
			subPage.bindViews(view);
			// The settings button leads to actionSettingsButton below.
			setSettingsButtonVisible(true);
		}

		@Override
		protected int getTitleStringResId() {
			return subPage.getTitleResId();
		}

		@NonNull
		@Override
		public AnalyticsContext getAnalyticsCurrentContext() {
			return subPage.getAnalyticsContext();
		}

		@Override
		protected void refreshUIRun() {
			subPage.refreshFromUser();
		}

		@Override
		protected void actionSettingsButton(@NonNull ClickAction2 clickAction) {
			// The volatile field is read once into a local variable. Before the first load there
			// is no user to block, so the handle is only completed.
			User current = user;
			if (current == null) {
				clickAction.complete();
			} else {
				subPage.addBlockOption(current, clickAction);
			}
		}
	}
}
