/*
 * Loads a chat between the current user and another user in three steps and shows it in a
 * ListView. ItemIdPage loads the other user first. userLoaded then fetches the channel of the
 * given chat type and, with its id, the messages, with MESSAGES_SHOWN as the count; only after
 * that does it hand on to the parent's userLoaded. Messages land in loadedMessages from the
 * callback and reach the adapter's list only in refreshUIRun, right before notifyDataSetChanged.
 */
package com.jalladex.view.page.chatlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.ChatChannel;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.UserChatMessage;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.otheruser.ItemIdPage;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat with one user: the messages of the chat channel the two share, oldest first, each a
 * row of {@link ChatListRowBuilder}. The page lists and refreshes; it sends nothing.
 */
public class ChatListPage extends ItemIdPage {

	/** How many messages, from the first, the page shows. */
	private static final int MESSAGES_SHOWN = 100;

	/**
	 * Sent with the user id when the channel is requested.
	 */
	private final int chatType;
	/**
	 * Written by the channel callback and read through getItemId, hence volatile; it stays null
	 * when the channel request fails.
	 */
	@Nullable
	private volatile Integer channelId;
	/**
	 * Filled by the messages callback; only refreshUIRun moves it into messages, so the adapter
	 * never sees its list change outside a refresh.
	 */
	private volatile List<UserChatMessage> loadedMessages = new ArrayList<>();
	/**
	 * The list the adapter reads; refreshUIRun replaces it but never edits it.
	 */
	private List<UserChatMessage> messages = new ArrayList<>();
	private BaseAdapter adapter;

	public ChatListPage(@NonNull PageContext pageContext, int userId, int chatType) {
		super(pageContext, userId);
		this.chatType = chatType;
	}

	/** The chat channel's id, once loaded. */
	@Nullable
	@Override
	public Integer getItemId() {
		return channelId;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_chat_list;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.chat;
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.CHAT;
	}

	@Override
	protected void initComponents(View view) {
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return messages.size();
			}

			@Override
			public Object getItem(int position) {
				return messages.get(position);
			}

			@Override
			public long getItemId(int position) {
				// Positions serve as ids, so an id names a place in the list, not a message.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return buildRow(position, convertView, parent);
			}
		};
		((ListView) view.findViewById(R.id.subpage_chat_list_listview)).setAdapter(adapter);
	}

	/** The current user's messages go right with their avatar, the other user's left with theirs. */
	private View buildRow(int position, View convertView, ViewGroup parent) {
		// A message counts as own only when a user is signed in and its user_id equals that user's
		// id; with no current user, every message goes on the other user's side. For the last row,
		// say position 9 of 10 messages, next is null.
		User currentUser = controller.getSessionManager().getCurrentUser();
		UserChatMessage message = messages.get(position);
		boolean own = currentUser != null && message.user_id == currentUser.id;
		UserChatMessage next = position + 1 < messages.size() ? messages.get(position + 1) : null;
		// No typing row, online badges, sending or read states: the page only lists.
		return ChatListRowBuilder.buildRow(this, this, position, message, next, convertView, parent,
				own, false, own ? currentUser.avatar_thumb_url : user.avatar_thumb_url, false, false, null);
	}

	/** With the user loaded, loads the chat channel with them, then its messages. */
	@Override
	protected void userLoaded(@NonNull final Runnable onRefreshReady) {
		// Each time this runs, the channel is requested again before the messages; a missing
		// channel closes the page with the HTTP status, and the messages are never requested.
		getApiClient().getChatChannel(userId, chatType, new GetRequestCallBack<ChatChannel>() {
			@Override
			protected void requestResult(@Nullable ChatChannel channel, int statusCode, String errorMessage) {
				if (channel == null) {
					closeSubPageWithHttpErrorCode(statusCode);
					return;
				}
				channelId = channel.id;
				getApiClient().getChatMessages(channel.id, 1, MESSAGES_SHOWN, new GetRequestCallBack<ResourcesListResource<UserChatMessage>>() {
					@Override
					protected void requestResult(@Nullable ResourcesListResource<UserChatMessage> result, int statusCode, String errorMessage) {
						if (result == null) {
							closeSubPageWithHttpErrorCode(statusCode);
							return;
						}
						// The list is stored but not shown yet; super.userLoaded lets the parent
						// finish with onRefreshReady.
						loadedMessages = result.resourcesList;
						ChatListPage.super.userLoaded(onRefreshReady);
					}
				});
			}
		});
	}

	@Override
	protected void refreshUIRun() {
		// The swap and the notify run together, so the adapter's count and its items always come
		// from one list.
		messages = loadedMessages;
		adapter.notifyDataSetChanged();
	}
}
