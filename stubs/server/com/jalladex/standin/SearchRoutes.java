/*
 * Part of the web-service stand-in (WebServiceStandIn): the search across types, done on its stored
 * collections, and the wall comments answered with their thread's id under their wall's name. The
 * generic handler serves the rest: events, job_listings, campus_links, campus_services, campus_pois
 * and stores by id, posts/5 for a thread, users/1/notifications for the user's notifications.
 */
package com.jalladex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Routes for {@code search?text=} and {@code campus_comments/5}, {@code group_comments/5}. */
final class SearchRoutes {

	/** Each searched collection: its name, its results' obj_type, and its name, description and image fields. */
	private static final String[][] TYPES = {
			{"campus_services", "campus_service", "name", "description", "image_url"},
			{"events", "event", "title", "description", "image_url"},
			{"job_listings", "job_listing", "title", "description", "store_logo_url"},
			{"campus_links", "campus_link", "name", "url", "image_url"},
			{"stores", "store", "name", "description", "logo_url"},
			{"campus_pois", "campus_poi", "name", "address", "image_url"},
			{"users", "user", "firstname lastname", "looking_for", "avatar_thumb_url"},
	};

	private SearchRoutes() {
	}

	static void register(WebServiceStandIn standIn) {
		standIn.route("GET", "search", (store, match, query, body) -> {
			String text = query.get("text").toLowerCase(Locale.ROOT);
			JsonArray results = new JsonArray();
			for (String[] type : TYPES) {
				for (JsonElement item : store.collection(type[0])) {
					add(results, item.getAsJsonObject(), type[1], type[2], type[3], type[4], text);
				}
			}
			// Threads and comments are posts: comments carry thread_id, a group's threads group_id.
			for (JsonElement element : store.collection("posts")) {
				JsonObject post = element.getAsJsonObject();
				JsonObject thread = post.has("thread_id") ? store.find("posts", post.get("thread_id").getAsInt()) : post;
				String type = (thread.has("group_id") ? "group_" : "campus_") + (thread == post ? "thread" : "comment");
				add(results, post, type, "message", "", "", text);
			}
			return new WebServiceStandIn.Answer(200, results);
		});
		standIn.route("GET", "(campus|group)_comments/(\\d+)", (store, match, query, body) -> {
			JsonObject post = store.find("posts", Integer.parseInt(match.group(2)));
			if (post == null || !post.has("thread_id")) return WebServiceStandIn.found(null);
			JsonObject comment = post.deepCopy();
			comment.add(match.group(1) + "_thread_id", post.get("thread_id"));
			return WebServiceStandIn.found(comment);
		});
	}

	/** Adds the item as a result when its name or description holds the text. */
	private static void add(JsonArray results, JsonObject item, String objType, String nameFields, String descriptionField, String imageField, String text) {
		String name = field(item, nameFields);
		String description = field(item, descriptionField);
		if (!(name + " " + description).toLowerCase(Locale.ROOT).contains(text)) return;
		JsonObject result = new JsonObject();
		result.add("id", item.get("id"));
		result.addProperty("obj_type", objType);
		result.addProperty("name", name);
		result.addProperty("description", description);
		result.addProperty("img_url", field(item, imageField));
		if (item.has("category")) result.add("category", item.get("category"));
		results.add(result);
	}

	/** The values of the item's fields, named with spaces between, joined by spaces. */
	private static String field(JsonObject item, String names) {
		List<String> values = new ArrayList<>();
		for (String name : names.split(" ")) {
			if (item.has(name) && !item.get(name).isJsonNull()) values.add(item.get(name).getAsString());
		}
		return String.join(" ", values);
	}
}
