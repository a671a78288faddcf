/*
 * Part of the web-service stand-in (WebServiceStandIn): the health and wellness calls, answered
 * from its stored collections.
 */
package com.jalladex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The signed-in user's profile flags ({@code user_profiles} by user id), health pass, responses to
 * forms of some types (by their {@code form_type}) and attendance log, and the forms of some types.
 */
final class HealthRoutes {

	private HealthRoutes() {
	}

	static void register(WebServiceStandIn server) {
		server.route("GET", "users/current/profile", (store, match, query, body) -> WebServiceStandIn.found(store.find("user_profiles", userId(store))));
		server.route("GET", "users/current/health_pass", (store, match, query, body) -> {
			JsonArray passes = list(store, "health_passes", query, item -> is(item, "user_id", "" + userId(store)));
			return WebServiceStandIn.found(passes.size() == 0 ? null : passes.get(0));
		});
		server.route("GET", "forms", (store, match, query, body) -> new WebServiceStandIn.Answer(200, list(store, "forms", query, item -> typed(item, "type", query))));
		server.route("GET", "users/current/form_responses", (store, match, query, body) -> new WebServiceStandIn.Answer(200, list(store, "form_responses", query,
				item -> is(item, "user_id", "" + userId(store)) && typed(item, "form_type", query) && (!query.containsKey("form_id") || is(item, "form_id", query.get("form_id"))))));
		server.route("GET", "users/current/attendance_logs", (store, match, query, body) -> new WebServiceStandIn.Answer(200, list(store, "attendance_logs", query,
				item -> is(item, "user_id", "" + userId(store)) && is(item, "type", query.get("type")) && is(item, "type_id", query.get("type_id")))));
	}

	private static int userId(WebServiceStandIn store) {
		return store.getCurrentUser().get("id").getAsInt();
	}

	private static boolean is(JsonObject item, String field, String value) {
		return item.has(field) && item.get(field).getAsString().equals(value);
	}

	/** Whether the item's field holds one of the query's comma-separated {@code types}. */
	private static boolean typed(JsonObject item, String field, Map<String, String> query) {
		return Arrays.asList(query.get("types").split(",")).contains(item.get(field).getAsString());
	}

	/** The items that pass the test: one page of them ({@code page} from 1, {@code per_page}) when asked. */
	static JsonArray list(WebServiceStandIn store, String collection, Map<String, String> query, Predicate<JsonObject> test) {
		JsonArray items = new JsonArray();
		for (JsonElement element : store.collection(collection)) {
			if (test.test(element.getAsJsonObject())) items.add(element);
		}
		int size = Integer.parseInt(query.getOrDefault("per_page", "" + items.size()));
		int from = (Integer.parseInt(query.getOrDefault("page", "1")) - 1) * size;
		JsonArray page = new JsonArray();
		for (int i = from; i < Math.min(items.size(), from + size); i++) page.add(items.get(i));
		return page;
	}
}
