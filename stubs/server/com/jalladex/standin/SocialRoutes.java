/*
 * Part of the web-service stand-in (WebServiceStandIn): the calls between users, friend requests,
 * friends and chat, done on the stored data. A user's flags (is_friend, is_blocked,
 * pending_friend_request_received, pending_friend_request_sent) are as the current user sees them.
 */
package com.jalladex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;

/** Routes for friend requests, friends, blocking, a user's chat channel and its messages. */
final class SocialRoutes {

	private SocialRoutes() {
	}

	static void register(WebServiceStandIn store) {
		store.route("POST", "users/(\\d+)/friend_requests", (s, match, query, body) -> {
			JsonObject user = user(s, match);
			if (user == null) return WebServiceStandIn.found(null);
			if (flag(user, "is_blocked")) return new WebServiceStandIn.Answer(403, WebServiceStandIn.message("the user is blocked"));
			user.addProperty("pending_friend_request_sent", true);
			JsonObject request = new JsonObject();
			request.addProperty("id", s.collection("friend_requests").size() + 1);
			request.addProperty("sender_id", s.getCurrentUser().get("id").getAsInt());
			request.addProperty("receiver_id", user.get("id").getAsInt());
			s.collection("friend_requests").add(request);
			return new WebServiceStandIn.Answer(201, request);
		});
		store.route("PUT", "users/(\\d+)/friend_request", (s, match, query, body) -> {
			JsonObject user = user(s, match);
			if (user == null || !flag(user, "pending_friend_request_received")) return WebServiceStandIn.found(null);
			user.addProperty("pending_friend_request_received", false);
			if (body.get("accept").getAsBoolean()) user.addProperty("is_friend", true);
			return WebServiceStandIn.found(user);
		});
		setFlag(store, "unfriend", "is_friend", false);
		store.route("GET", "users/(\\d+)/chat_channel", (s, match, query, body) -> {
			JsonArray channels = s.collection("chat_channels");
			for (JsonElement element : channels) {
				JsonObject channel = element.getAsJsonObject();
				if (channel.get("user_id").getAsString().equals(match.group(1)) && channel.get("chat_type").getAsString().equals(query.get("chat_type"))) {
					return WebServiceStandIn.found(channel);
				}
			}
			JsonObject channel = new JsonObject();
			channel.addProperty("id", channels.size() + 1);
			channel.addProperty("user_id", Integer.parseInt(match.group(1)));
			channel.addProperty("chat_type", Integer.parseInt(query.get("chat_type")));
			channels.add(channel);
			return WebServiceStandIn.found(channel);
		});
		// The window of the channel's messages from position "from" to "to", counted from 1.
		store.route("GET", "chat_channels/(\\d+)/chat_messages", (s, match, query, body) -> {
			JsonArray window = new JsonArray();
			int position = 0;
			for (JsonElement element : s.collection("chat_messages")) {
				if (!element.getAsJsonObject().get("chat_channel_id").getAsString().equals(match.group(1))) continue;
				position++;
				if (position >= Integer.parseInt(query.get("from")) && position <= Integer.parseInt(query.get("to"))) window.add(element);
			}
			return new WebServiceStandIn.Answer(200, window);
		});
	}

	/** PUT users/{id}/{call} sets the user's flag to the value and answers the user. */
	private static void setFlag(WebServiceStandIn store, String call, String flag, boolean value) {
		store.route("PUT", "users/(\\d+)/" + call, (s, match, query, body) -> {
			JsonObject user = user(s, match);
			if (user != null) user.addProperty(flag, value);
			return WebServiceStandIn.found(user);
		});
	}

	private static JsonObject user(WebServiceStandIn store, Matcher match) {
		return store.find("users", Integer.parseInt(match.group(1)));
	}

	private static boolean flag(JsonObject user, String name) {
		return user.has(name) && user.get(name).getAsBoolean();
	}
}
