/*
 * Builds and recycles the rows of a chat list. buildRow either shows a placeholder row for a
 * speaker who is composing, or wraps the message and the next one in ChatMessageData.
 * ChatMessageData splits the content into a left side for the other speaker and a right side for
 * the user. bindRow then sets every view of a cached ChatRowHolder from that data. Each bound text
 * and image view carries its ChatMessageData as a tag, which the long-press menu reads to offer
 * copying and deletion. Deletion asks for confirmation, then deletes by server id or first fetches
 * nearby messages to find that id by ref id.
 */
package com.jalladex.view.page.chatlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.richtext.markup.TextFormatter;
import com.jalladex.androidutils.UiHelper;
import com.jalladex.androidutils.UiHelper.ButtonStyle;
import com.jalladex.androidutils.UiHelper.DialogStyle;
import com.jalladex.androidutils.view.listeners.ClickAction;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.androidutils.view.listeners.TrackedLongClickListener;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebImageView;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebRoundImageView;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.UserChatMessage;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback.DeleteRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.utils.StringUtils;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.ReadyPage;
import com.jalladex.view.page.image.ImagePage;
import com.jalladex.view.page.otheruser.ItemIdPage;

/**
 * Stateless helper; every method is static and all row state lives in the recycled view and its
 * ChatRowHolder tag.
 */
public class ChatListRowBuilder {

    /**
     * When shouldShowLoadingRow is true, the message, position, page and status arguments are
     * ignored. nextUserChatMessage is wrapped with the same speaker flag, image and online state
     * as the current message, but bindRow only reads its timestamp.
     */
    public static View buildRow(final PageContext pageContext, final ReadyPage page, final int position, UserChatMessage userChatMessage, @Nullable UserChatMessage nextUserChatMessage, View view, ViewGroup parent,
                                boolean isUserTheSpeaker, boolean shouldShowLoadingRow, String imageURL, boolean shouldShowSpeakerOnline, boolean isSendingMessage, String sentOrRead) {
        if (shouldShowLoadingRow) {
            return bindLoadingRow(pageContext, view, parent, imageURL, shouldShowSpeakerOnline);
        }

        return bindRow(pageContext, page, position,
                new ChatMessageData(userChatMessage, isUserTheSpeaker, imageURL, shouldShowSpeakerOnline),
                nextUserChatMessage == null? null : new ChatMessageData(nextUserChatMessage, isUserTheSpeaker, imageURL, shouldShowSpeakerOnline),
                view, parent, isSendingMessage, sentOrRead);
    }

    /**
     * Shows an empty composing bubble on the left beside the speaker's avatar, with no timestamp,
     * text, image or status.
     */
    private static View bindLoadingRow(PageContext pageContext, View view, ViewGroup parent, String imageURL, boolean shouldShowSpeakerOnline) {
        final AppController appController = pageContext.getController();

        // Inflates only when no recycled view is given; the holder stored as the tag lets later
        // binds skip the findViewById lookups.
        if (view == null) {
            view = appController.getMainActivity().getLayoutInflater().inflate(R.layout.component_chat_list_element_display, parent, false);
            view.setTag(new ChatRowHolder(view));
        }

        final ChatRowHolder holder = (ChatRowHolder) view.getTag();

        // Every part's visibility is set on each bind because the view may be recycled from a
        // message row that showed other parts.
        holder.timestampView.setVisibility(View.GONE);

        holder.leftContainer.setVisibility(View.VISIBLE);
        holder.leftContainer.setBackgroundResource(R.drawable.oll4inputcomposing);
        holder.leftAvatarView.setVisibility(View.VISIBLE);

        holder.rightContainer.setVisibility(View.GONE);
        holder.rightTextView.setVisibility(View.GONE);
        holder.rightAvatarView.setVisibility(View.GONE);

        holder.leftAvatarView.setBitmapUrl(imageURL);
        holder.leftAvatarBadge.setVisibility(shouldShowSpeakerOnline? View.VISIBLE : View.GONE);
        holder.leftTextView.setVisibility(View.GONE);
        holder.leftImageView.setVisibility(View.GONE);

        holder.statusContainer.setVisibility(View.GONE);

        return view;
    }

    /**
     * Binds one message row. It chooses the side from the right-hand fields, shows the timestamp
     * only at the end of a run, sets the send or read status, and installs the long-press menus.
     */
    private static View bindRow(final PageContext pageContext, final ReadyPage page, final int position, final ChatMessageData messageData, final ChatMessageData nextMessage, View view, ViewGroup parent,
                                boolean isSendingMessage, String sentOrRead) {
        final AppController appController = pageContext.getController();

        if (view == null) {
            view = appController.getMainActivity().getLayoutInflater().inflate(R.layout.component_chat_list_element_display, parent, false);
            view.setTag(new ChatRowHolder(view));
        }

        final ChatRowHolder holder = (ChatRowHolder) view.getTag();

        final String messageDisplayTimestamp = formatTimestamp(appController.getMainActivity(), messageData.timestamp);
        // The timestamp is hidden when the next message formats to the same string. For example,
        // if both format to the same minute label, only the later row in that run shows it; a null
        // next message always shows the timestamp.
        if (nextMessage != null && formatTimestamp(appController.getMainActivity(), nextMessage.timestamp).equals(messageDisplayTimestamp)) {
            holder.timestampView.setVisibility(View.GONE);

        } else {
            holder.timestampView.setVisibility(View.VISIBLE);
            holder.timestampView.setText(messageDisplayTimestamp);
        }

        // The side is chosen by the right fields, so the user's image-only message goes right too.
        if (messageData.rightText == null && messageData.rightImageUrl == null) { // left layout has content
            holder.leftContainer.setVisibility(View.VISIBLE);
            holder.leftContainer.setBackgroundResource(R.drawable.oll4chatbubble);
            holder.leftAvatarView.setVisibility(View.VISIBLE);

            holder.rightContainer.setVisibility(View.GONE);
            holder.rightTextView.setVisibility(View.GONE);
            holder.rightAvatarView.setVisibility(View.GONE);

            // URLs were passed through nullIfEmpty, so an empty avatar URL also falls back to the
            // placeholder icon.
            if (messageData.leftAvatarUrl == null) {
                holder.leftAvatarView.setImageResource(R.drawable.ic_person_solid);

            } else {
                holder.leftAvatarView.setBitmapUrl(messageData.leftAvatarUrl);
            }

            holder.leftAvatarBadge.setVisibility(messageData.leftBadgeVisible? View.VISIBLE : View.GONE);

            // An image wins over text: when a message has both an image URL and text, only the
            // image is shown.
            if (messageData.leftImageUrl == null) {
                holder.leftTextView.setVisibility(View.VISIBLE);
                holder.leftImageView.setVisibility(View.GONE);

                setFormattedText(holder.leftTextView, messageData.leftText);
                holder.leftTextView.setTextColor(UiHelper.getColor(appController.getMainActivity(), R.color.default_text_color));

            } else {
                holder.leftTextView.setVisibility(View.GONE);
                holder.leftImageView.setVisibility(View.VISIBLE);
                holder.leftImageView.setBitmapUrl(messageData.leftImageUrl);
                // The click opens the full image page and completes the analytics action with the
                // message id, which is null when the server id was 0.
                holder.leftImageView.setOnClickListener(new ClickAction(AnalyticsButton.CHAT_PICTURE_CLICK) {
                    @Override
                    public void onClickImpl(View view, @NonNull ClickAction2 clickAction) {
                        page.openPage(new ImagePage(pageContext, messageData.leftImageUrl));
                        clickAction.complete(messageData.messageId);
                    }
                });
            }

        } else { // right layout has content
            holder.leftContainer.setVisibility(View.GONE);
            holder.leftAvatarView.setVisibility(View.GONE);
            holder.leftTextView.setVisibility(View.GONE);

            holder.rightContainer.setVisibility(View.VISIBLE);
            holder.rightAvatarView.setVisibility(View.VISIBLE);
            // Unlike the left side, the right avatar gets no placeholder and is given the URL even
            // when it is null.
            holder.rightAvatarView.setBitmapUrl(messageData.rightAvatarUrl);

            if (messageData.rightImageUrl == null) {
                holder.rightTextView.setVisibility(View.VISIBLE);
                holder.rightImageView.setVisibility(View.GONE);

                setFormattedText(holder.rightTextView, messageData.rightText);

            } else {
                holder.rightTextView.setVisibility(View.GONE);
                holder.rightImageView.setVisibility(View.VISIBLE);
                holder.rightImageView.setBitmapUrl(messageData.rightImageUrl);
                holder.rightImageView.setOnClickListener(new ClickAction(AnalyticsButton.CHAT_PICTURE_CLICK) {
                    @Override
                    public void onClickImpl(View view, @NonNull ClickAction2 clickAction) {
                        page.openPage(new ImagePage(pageContext, messageData.rightImageUrl));
                        clickAction.complete(messageData.messageId);
                    }
                });
            }

            holder.rightAvatarBadge.setVisibility(messageData.rightBadgeVisible? View.VISIBLE : View.GONE);
        }

        // While sending, a progress bar is shown and the status text is INVISIBLE rather than
        // GONE, so it keeps its space in the layout.
        if (isSendingMessage) {
            holder.statusContainer.setVisibility(View.VISIBLE);

            holder.sendProgressBar.setVisibility(View.VISIBLE);
            holder.readStatusCheck.setVisibility(View.GONE);
            holder.readStatusTextView.setVisibility(View.INVISIBLE);

        } else {
            // A null sentOrRead hides the whole status area, so it only appears on rows the caller
            // labels.
            if (sentOrRead == null) {
                holder.statusContainer.setVisibility(View.GONE);
                holder.readStatusCheck.setVisibility(View.GONE);

            } else {
                holder.statusContainer.setVisibility(View.VISIBLE);
                holder.sendProgressBar.setVisibility(View.GONE);
                holder.readStatusTextView.setVisibility(View.VISIBLE);
                holder.readStatusTextView.setText(sentOrRead);
                holder.readStatusCheck.setVisibility(View.VISIBLE);
            }
        }

        // Tags are set on all four views, visible or not, so each long-press listener finds the
        // current message even after recycling.
        holder.leftTextView.setTag(messageData);
        holder.leftImageView.setTag(messageData);
        holder.rightTextView.setTag(messageData);
        holder.rightImageView.setTag(messageData);

        // Listeners are installed again on every bind so that they capture the current position,
        // which deletion uses to pick its fetch window.
        setLongClickMenu(appController, page, holder.leftTextView, position);
        setLongClickMenu(appController, page, holder.leftImageView, position);
        setLongClickMenu(appController, page, holder.rightTextView, position);
        setLongClickMenu(appController, page, holder.rightImageView, position);

        return view;
    }

    /**
     * Immutable view model for one message, with content already split by side. Only one side's
     * text and image fields are filled, as decided by the speaker flag.
     */
    private final static class ChatMessageData {
        @Nullable final Integer   messageId;
        @Nullable final String    messageRefId;
                     final long   timestamp;

        final String leftAvatarUrl;
        final boolean leftBadgeVisible;
        final String leftText;
        final String leftImageUrl;

        final String rightText;
        final String rightImageUrl;
        final String rightAvatarUrl;
        final boolean rightBadgeVisible;


        private ChatMessageData(int messageId, @Nullable String messageRefId, long timestamp, String leftAvatarUrl, boolean leftBadgeVisible, String leftText, String leftImageUrl, String rightText, String rightImageUrl, String rightAvatarUrl,
                                boolean rightBadgeVisible) {
            // An id of 0 is stored as null. For example, a message with id 0 and no ref id is not
            // deletable and gets no delete option.
            this.messageId = messageId == 0? null : messageId;
            this.messageRefId = messageRefId;
            this.timestamp = timestamp;

            // Only URLs are normalised; texts keep empty strings. A user message with empty text
            // and no image therefore still has a non-null right text and lands on the right side.
            this.leftAvatarUrl = nullIfEmpty(leftAvatarUrl);
            this.leftBadgeVisible = leftBadgeVisible;
            this.leftText = leftText;
            this.leftImageUrl = nullIfEmpty(leftImageUrl);

            this.rightText = rightText;
            this.rightImageUrl = nullIfEmpty(rightImageUrl);
            this.rightAvatarUrl = nullIfEmpty(rightAvatarUrl);
            this.rightBadgeVisible = rightBadgeVisible;
        }

        /**
         * When isUserTheSpeaker is true, the text, image, avatar and online badge go to the right
         * fields and the left ones are null or false. Otherwise the mapping is the mirror image.
         */
        ChatMessageData(@NonNull UserChatMessage rc, boolean isUserTheSpeaker, String speakerImageUrl, boolean shouldShowSpeakerOnline) {
            this(rc.id, rc.message_ref_id, rc.time,
                 isUserTheSpeaker? null : speakerImageUrl, isUserTheSpeaker? false : shouldShowSpeakerOnline,
                 isUserTheSpeaker? null : rc.message, isUserTheSpeaker? null : rc.image_url,
                 isUserTheSpeaker? rc.message : null, isUserTheSpeaker? rc.image_url : null, isUserTheSpeaker? speakerImageUrl : null, isUserTheSpeaker? shouldShowSpeakerOnline : false);
        }

        private static String nullIfEmpty(String str) {
            return StringUtils.isNullOrEmpty(str)? null : str;
        }

        /**
         * A message can be deleted if it has a server id, or failing that a ref id that
         * deleteMessage can resolve by lookup.
         */
        boolean isDeletable() {
            return messageId != null || messageRefId != null;
        }

    }

    /**
     * The stored time is read as seconds since the epoch and rendered as a past-message label,
     * which is also the key for grouping timestamps.
     */
    private static String formatTimestamp(@NonNull Context context, long dateTime) {
        return RETimeFormatter.pastMessageTimeToString(context, RETimeFormatter.EpochConverter.fromSeconds(dateTime));
    }

    /**
     * Message text goes through TextFormatter so any markup it supports is rendered rather than
     * shown raw.
     */
    private static void setFormattedText(TextView textView, String text) {
        textView.setText(TextFormatter.format(text));
    }

    /**
     * Attaches a long-press menu with copy and delete options, each shown only when it applies.
     * The long press is consumed only when the view carries a ChatMessageData tag.
     */
    private static void setLongClickMenu(final AppController appController, final ReadyPage page, final View view, final int position) {
        view.setOnLongClickListener(new TrackedLongClickListener(AnalyticsButton.ROW_LONG_CLICK) {
            @Override
            public boolean onLongClickImpl(View clickedView, ClickAction2 clickAction) {
                // The tag is read at press time rather than captured at bind time, so a recycled
                // view acts on the message it currently shows.
                Object tag = view.getTag();

                if (tag instanceof ChatMessageData) {
                    final ChatMessageData chatMessageData = (ChatMessageData) tag;
                    // Only text views offer copying; an image view yields null and gets no copy
                    // option.
                    String textToCopy = view instanceof TextView? ((TextView) view).getText().toString() : null;

                    UiHelper.ChoiceDialogBuilder builder = new UiHelper.ChoiceDialogBuilder(appController.getMainActivity(), DialogStyle.MULTI_CHOICE_DIALOG_STYLE_CENTERED);
                    final String finalTextToCopy = textToCopy;
                    if (!StringUtils.isNullOrEmpty(textToCopy)) {
                        builder.addOption(AnalyticsButton.COPY_TO_CLIPBOARD).setText(R.string.copy_to_clipboard).setAction(new Runnable() {
                            @Override
                            public void run() {
                                UiHelper.copyToClipboard(appController.getMainActivity(), finalTextToCopy);
                            }
                        });
                    }
                    // The delete option asks for a yes/no confirmation and runs deleteMessage only
                    // on yes.
                    if (chatMessageData.isDeletable()) {
                        builder.addOption(AnalyticsButton.DELETE_CHAT_MESSAGE).setText(R.string.delete_chat_message).setStyle(ButtonStyle.LIGHT_RED_ROUNDED).setAction(new Runnable() {
                            @Override
                            public void run() {
                                UiHelper.showDialog(new UiHelper.ConfirmDialogBuilder(appController.getMainActivity()).setTitle(R.string.delete_chat_message).setMessage(R.string.delete_chat_message_confirmation).setPositiveButtonText(R.string.yes).setNegativeButtonText(R.string.no)
                                                                                               .setPositiveAction(new Runnable() {
                                                                                                   @Override
                                                                                                   public void run() {
                                                                                                       deleteMessage(appController, page, position, chatMessageData);
                                                                                                   }
                                                                                               }));
                            }
                        });
                    }

                    // The dialog is shown even if neither option was added, and true is returned
                    // so no other long-click handling runs.
                    UiHelper.showDialog(builder);
                    clickAction.complete();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Deletes a message and reports through one callback: a successful result refreshes the page
     * UI, and a failed one shows a toast.
     */
    private static void deleteMessage(final AppController appController, final ReadyPage page, final int position, final ChatMessageData chatMessageData) {
        DeleteRequestCallBack<UserChatMessage> deleteRequestCallBack = new DeleteRequestCallBack<UserChatMessage>() {
            @Override
            public void requestResult(boolean wasRequestSuccessful) {
                if (wasRequestSuccessful) {
                    page.refreshUI();

                } else {
                    UiHelper.showToast(appController.getMainActivity(), R.string.could_not_delete_chat_message);
                }
            }
        };

        // The chat channel id comes only from pages that are ItemIdPage; other pages leave it
        // null.
        Integer channelId = null;
        if (page instanceof ItemIdPage) {
            channelId = ((ItemIdPage) page).getItemId();
        }

        if (channelId == null) {
            // With no channel id, no request is made and the callback's three-argument result
            // method is called at once with a null resource.
            deleteRequestCallBack.requestResult(null, 0, "");

        } else if (chatMessageData.messageId != null) {
            // A known server id is deleted directly.
            appController.getApiClient().deleteChatMessage(chatMessageData.messageId, deleteRequestCallBack);

        } else if (chatMessageData.messageRefId != null) {
            // Without a server id, look up the message by its ref id among the messages around this position
            appController.getApiClient().getChatMessages(channelId, Math.max(1, position + 1 - 10), position + 1 + 10, new GetRequestCallBack() {

                // Only the first message whose ref id matches is deleted. When none in the window
                // matches, no delete request is sent and the callback reports the failure.
                protected void handleResources(@Nullable ResourcesListResource<UserChatMessage> resource, int requestStatusCode, String errorMessage) {
                    // The fetched window runs from max(1, position + 1 - 10) to position + 11. For
                    // position 3 that is 1 to 14, and for position 25 it is 16 to 36. A message
                    // outside this window is not found.
                    if (resource == null) {
                        deleteRequestCallBack.requestResult(null, 0, "");

                    } else {
                        for (UserChatMessage userChatMessage : resource.resourcesList) {
                            if (StringUtils.objectsEqual(userChatMessage.message_ref_id, chatMessageData.messageRefId)) {
                                // Deletion uses the id from the fetched copy, since the local data
                                // had no usable server id, and reuses the same callback.
                                appController.getApiClient().deleteChatMessage(userChatMessage.id, deleteRequestCallBack);
                                return;
                            }
                        }
                        deleteRequestCallBack.requestResult(null, 0, "");
                    }

                }

                @Override
                protected void requestResult(@Nullable Object resource, int requestStatusCode, String errorMessage) {
                    // The untyped result is cast to a list of chat messages before handling; a
                    // null result takes the failure branch.
                    handleResources((ResourcesListResource<UserChatMessage>) resource, requestStatusCode, errorMessage);
                }
            });
        }
    }

    /**
     * Caches the row's child views after inflation so that each rebind only sets properties. Each
     * row view stores exactly one holder as its tag.
     */
    static final class ChatRowHolder {
        final TextView timestampView;

        final View leftContainer;
        final WebRoundImageView leftAvatarView;
        final View leftAvatarBadge;
        final TextView leftTextView;
        final WebImageView leftImageView;

        final View rightContainer;
        final TextView rightTextView;
        final WebImageView rightImageView;
        final WebRoundImageView rightAvatarView;
        final View rightAvatarBadge;

        final View statusContainer;
        final TextView readStatusTextView;
        final View readStatusCheck;
        final View sendProgressBar;

        /**
         * The casts require the layout's views to be of the declared types; a type mismatch raises
         * ClassCastException when a row is first inflated.
         */
        ChatRowHolder(View view) {
            timestampView = (TextView) view.findViewById(R.id.component_chat_list_element_timestamp_textview);
            leftContainer = view.findViewById(R.id.component_chat_list_element_left_container);
            leftAvatarView = (WebRoundImageView) view.findViewById(R.id.component_chat_list_element_left_avatar_imageview);
            leftAvatarBadge = view.findViewById(R.id.component_chat_list_element_left_avatar_badge_view);
            leftTextView = (TextView) view.findViewById(R.id.component_chat_list_element_left_textview);
            leftImageView = (WebImageView) view.findViewById(R.id.component_chat_list_element_left_imageView);
            rightContainer = view.findViewById(R.id.component_chat_list_element_right_container);
            rightTextView = (TextView) view.findViewById(R.id.component_chat_list_element_right_textview);
            rightImageView = (WebImageView) view.findViewById(R.id.component_chat_list_element_right_imageView);
            rightAvatarView = (WebRoundImageView) view.findViewById(R.id.component_chat_list_element_right_avatar_imageview);
            rightAvatarBadge = view.findViewById(R.id.component_chat_list_element_right_avatar_badge_view);

            statusContainer = view.findViewById(R.id.component_chat_list_element_message_status_container);
            readStatusTextView = (TextView) view.findViewById(R.id.component_chat_list_element_read_message_status);
            readStatusCheck = view.findViewById(R.id.component_chat_list_element_read_message_status_check);
            sendProgressBar = view.findViewById(R.id.component_chat_list_element_send_message_progressbar);
        }
    }
}
