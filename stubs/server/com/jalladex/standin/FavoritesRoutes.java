/*
 * Part of the web-service stand-in (see WebServiceStandIn): the calls of the user's favorites and
 * of the app configuration, each doing its work on the stored data.
 */
package com.jalladex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalladex.standin.WebServiceStandIn.Answer;

import java.util.ArrayList;
import java.util.List;

import static com.jalladex.standin.WebServiceStandIn.found;

/**
 * Saved favorites are the {@code user_favorites} ({@code id}, {@code user_id}, {@code obj_type},
 * {@code obj_id}, {@code obj}), in the user's order; {@code favorite_offers} are the things any user
 * may add. The app configuration is the one item of {@code app_configurations}.
 */
final class FavoritesRoutes {

	private FavoritesRoutes() {
	}

	static void register(WebServiceStandIn standIn) {
		// The saved ones first; with offered=true, then each offer the user has not saved
		standIn.route("GET", "users/current/favorites", (store, match, query, body) -> {
			JsonArray favorites = new JsonArray();
			saved(store).forEach(favorites::add);
			for (JsonElement offer : "true".equals(query.get("offered")) ? store.collection("favorite_offers") : new JsonArray()) {
				if (find(store, offer.getAsJsonObject()) == null) favorites.add(offer);
			}
			return new Answer(200, favorites);
		});
		standIn.route("POST", "users/current/favorites", (store, match, query, body) -> new Answer(201, save(store, body)));
		standIn.route("POST", "users/current/favorites/batch", (store, match, query, body) -> {
			JsonArray added = new JsonArray();
			for (JsonElement favorite : body.getAsJsonArray("favorites")) added.add(save(store, favorite.getAsJsonObject()));
			return new Answer(201, added);
		});
		standIn.route("DELETE", "users/current/favorites/(\\d+)", (store, match, query, body) -> {
			for (JsonObject favorite : saved(store)) {
				if (favorite.get("id").getAsInt() != Integer.parseInt(match.group(1))) continue;
				store.collection("user_favorites").remove(favorite);
				return new Answer(204, null);
			}
			return found(null);
		});
		// Every saved favorite must be named once; they are stored again in the order of the ids
		standIn.route("PUT", "users/current/favorites/order", (store, match, query, body) -> {
			List<JsonObject> saved = saved(store);
			JsonArray ordered = new JsonArray();
			for (JsonElement id : body.getAsJsonArray("ids")) {
				for (JsonObject favorite : saved) {
					if (favorite.get("id").equals(id)) ordered.add(favorite);
				}
			}
			if (ordered.size() != saved.size() || body.getAsJsonArray("ids").size() != saved.size()) return new Answer(400, WebServiceStandIn.message("not the saved favorites"));
			saved.forEach(store.collection("user_favorites")::remove);
			store.collection("user_favorites").addAll(ordered);
			return new Answer(200, ordered);
		});
		standIn.route("GET", "app_configuration", (store, match, query, body) ->
				found(store.collection("app_configurations").isEmpty() ? null : store.collection("app_configurations").get(0)));
	}

	private static List<JsonObject> saved(WebServiceStandIn store) {
		List<JsonObject> saved = new ArrayList<>();
		for (JsonElement element : store.collection("user_favorites")) {
			JsonObject favorite = element.getAsJsonObject();
			if (favorite.get("user_id").equals(store.getCurrentUser().get("id"))) saved.add(favorite);
		}
		return saved;
	}

	/** The user's saved favorite of the same object, or null. */
	private static JsonObject find(WebServiceStandIn store, JsonObject favorite) {
		for (JsonObject saved : saved(store)) {
			if (saved.get("obj_type").equals(favorite.get("obj_type")) && saved.get("obj_id").equals(favorite.get("obj_id"))) return saved;
		}
		return null;
	}

	/** Saves the favorite for the user with a new id, or answers the one already saved. */
	private static JsonObject save(WebServiceStandIn store, JsonObject favorite) {
		JsonObject saved = find(store, favorite);
		if (saved != null) return saved;
		int id = 0;
		for (JsonElement element : store.collection("user_favorites")) id = Math.max(id, element.getAsJsonObject().get("id").getAsInt());
		favorite.addProperty("id", id + 1);
		favorite.add("user_id", store.getCurrentUser().get("id"));
		store.collection("user_favorites").add(favorite);
		return favorite;
	}
}
