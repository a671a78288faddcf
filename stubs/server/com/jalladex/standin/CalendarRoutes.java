/*
 * Part of the web-service stand-in (see WebServiceStandIn): joining or leaving a group and listing
 * its members, done on the stored memberships. The generic handler serves the rest of the calendar
 * details: calendars/5 (get, and the subscription through is_subscribed, as the current user sees
 * it), calendars/5/events and calendars/5/groups (the events and groups whose calendar_id is 5).
 */
package com.jalladex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalladex.standin.WebServiceStandIn.Answer;

import java.util.HashMap;

/** Routes for a group's members, the users its {@code memberships} name. */
final class CalendarRoutes {

	private CalendarRoutes() {
	}

	static void register(WebServiceStandIn standIn) {
		// Joining adds the current user's membership of the group, leaving takes it out; the answer is the user.
		standIn.route("PUT", "groups/(\\d+)/membership", (store, match, query, body) -> {
			JsonObject user = store.getCurrentUser();
			for (JsonElement membership : HealthRoutes.list(store, "memberships", new HashMap<>(), item -> item.get("user_id").equals(user.get("id")) && item.get("group_id").getAsString().equals(match.group(1)))) {
				store.collection("memberships").remove(membership);
			}
			if (body.get("member").getAsBoolean()) {
				store.put("memberships", "{'is_membership_visible': true, 'group_id': " + match.group(1) + "}").add("user_id", user.get("id"));
			}
			return new Answer(200, user);
		});
		standIn.route("GET", "groups/(\\d+)/members", (store, match, query, body) -> {
			JsonArray members = new JsonArray();
			for (JsonElement membership : HealthRoutes.list(store, "memberships", query, item -> item.get("group_id").getAsString().equals(match.group(1)))) {
				members.add(store.find("users", membership.getAsJsonObject().get("user_id").getAsInt()));
			}
			return new Answer(200, members);
		});
	}
}
