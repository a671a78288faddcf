/*
 * Part of the web-service stand-in (see WebServiceStandIn): the calls of the school step, the terms
 * prompt, the privacy settings, blocking and the profile (whose pictures it serves), each doing its
 * work on the stored data.
 */
package com.jalladex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.jalladex.standin.WebServiceStandIn.Answer;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import static com.jalladex.standin.WebServiceStandIn.found;

/**
 * Schools name their client by {@code client_id}; integrations name their school by
 * {@code school_id}. A user's groups are the {@code memberships} ({@code user_id}, {@code group_id},
 * {@code is_membership_visible}); the users a user blocked are its {@code blocked_user_ids}.
 */
final class SettingsRoutes {

	private SettingsRoutes() {
	}

	static void register(WebServiceStandIn standIn) {
		standIn.route("GET", "schools/(\\d+)/client_data", (store, match, query, body) -> {
			JsonObject school = store.find("schools", id(match));
			JsonObject client = school == null ? null : store.find("clients", school.get("client_id").getAsInt());
			if (client == null) return found(null);
			JsonObject data = new JsonObject();
			data.add("client", client);
			data.add("school", school);
			data.add("integrations", new JsonArray());
			for (JsonElement integration : store.collection("integrations")) {
				if (integration.getAsJsonObject().get("school_id").getAsInt() == id(match)) data.getAsJsonArray("integrations").add(integration);
			}
			return new Answer(200, data);
		});
		// The user's own fields: names, bio, persona
		standIn.route("PUT", "users/current", (store, match, query, body) -> {
			JsonObject user = store.getCurrentUser();
			for (Map.Entry<String, JsonElement> field : body.entrySet()) user.add(field.getKey(), field.getValue());
			return new Answer(200, user);
		});
		standIn.route("PUT", "users/current/tos_acceptance", (store, match, query, body) -> {
			JsonObject user = store.getCurrentUser();
			user.add("accepted_tos_epoch", body.get("tos_last_edit_epoch"));
			user.addProperty("has_accepted_latest_tos", true);
			return new Answer(200, user);
		});
		standIn.route("PUT", "users/current/membership_visibility", (store, match, query, body) -> {
			JsonObject user = store.getCurrentUser();
			user.addProperty("is_membership_visible", body.get("visible").getAsInt() == 1);
			return new Answer(200, user);
		});
		standIn.route("GET", "users/current/groups", (store, match, query, body) -> {
			JsonArray groups = new JsonArray();
			for (JsonObject membership : memberships(store)) groups.add(groupOf(store, membership));
			return new Answer(200, groups);
		});
		standIn.route("PUT", "groups/(\\d+)/membership_visibility", (store, match, query, body) -> {
			for (JsonObject membership : memberships(store)) {
				if (membership.get("group_id").getAsInt() != id(match)) continue;
				membership.add("is_membership_visible", body.get("is_membership_visible"));
				return new Answer(200, groupOf(store, membership));
			}
			return found(null);
		});
		standIn.route("GET", "users/current/blocked_users", (store, match, query, body) -> {
			JsonArray users = new JsonArray();
			for (JsonElement id : blockedIds(store)) users.add(store.find("users", id.getAsInt()));
			return new Answer(200, users);
		});
		// Blocking keeps the user in the current user's blocked_user_ids and sets its is_blocked flag
		standIn.route("PUT", "users/(\\d+)/(block|unblock)", (store, match, query, body) -> {
			JsonObject user = store.find("users", id(match));
			if (user == null) return found(null);
			boolean block = match.group(2).equals("block");
			blockedIds(store).remove(new JsonPrimitive(id(match)));
			if (block) blockedIds(store).add(id(match));
			user.addProperty("is_blocked", block);
			return found(user);
		});
		// The closed account's reason is kept in closed_accounts
		standIn.route("DELETE", "users/current", (store, match, query, body) -> {
			JsonObject user = store.getCurrentUser();
			store.collection("users").remove(user);
			JsonObject closed = store.put("closed_accounts", "{}");
			closed.add("user_id", user.get("id"));
			closed.addProperty("reason", query.get("reason"));
			return new Answer(204, null);
		});
		// A picture is kept in images, and the user's URL field is the address that serves it
		standIn.route("PUT", "users/current/(cover_photo|avatar)", (store, match, query, body) -> {
			JsonObject image = store.put("images", "{}");
			image.addProperty("id", store.collection("images").size());
			image.add("data", body.get("image"));
			store.getCurrentUser().addProperty(match.group(1).equals("avatar") ? "avatar_thumb_url" : "cover_photo_url", store.getBaseUrl() + "images/" + image.get("id"));
			return new Answer(200, store.getCurrentUser());
		});
		standIn.route("GET", "images/(\\d+)", (store, match, query, body) -> {
			JsonObject image = store.find("images", id(match));
			return image == null ? found(null) : Answer.bytes(Base64.getDecoder().decode(image.get("data").getAsString()));
		});
	}

	private static int id(Matcher match) {
		return Integer.parseInt(match.group(1));
	}

	private static List<JsonObject> memberships(WebServiceStandIn store) {
		List<JsonObject> memberships = new ArrayList<>();
		for (JsonElement element : store.collection("memberships")) {
			JsonObject membership = element.getAsJsonObject();
			if (membership.get("user_id").equals(store.getCurrentUser().get("id"))) memberships.add(membership);
		}
		return memberships;
	}

	private static JsonObject groupOf(WebServiceStandIn store, JsonObject membership) {
		JsonObject group = store.find("groups", membership.get("group_id").getAsInt()).deepCopy();
		group.add("is_membership_visible", membership.get("is_membership_visible"));
		return group;
	}

	private static JsonArray blockedIds(WebServiceStandIn store) {
		JsonObject user = store.getCurrentUser();
		if (!user.has("blocked_user_ids")) user.add("blocked_user_ids", new JsonArray());
		return user.getAsJsonArray("blocked_user_ids");
	}
}
