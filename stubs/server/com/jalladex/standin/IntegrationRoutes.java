/*
 * Part of the web-service stand-in (see WebServiceStandIn): the user's state at the school's
 * integration, the sync with credentials or an OAuth code, the user's calendars, and a plain
 * stand-in of the integration's OAuth sign-in page.
 */
package com.jalladex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalladex.standin.WebServiceStandIn.Answer;

import java.util.UUID;

import static com.jalladex.standin.WebServiceStandIn.message;

/**
 * An integration lists its {@code accounts} ({@code username}, {@code password}, {@code user_id}
 * once linked to a user of the app, {@code code} once the sign-in page handed one out) and answers
 * nothing while {@code provider_down} is true. The user's state is its {@code integration_status}.
 * Calendars name their user by {@code user_id}.
 */
final class IntegrationRoutes {

	/** The flag of each kind of data an integration syncs, and the field of its sync status. */
	private static final String[][] SECTIONS = {{"has_user_data", "user_sync_status"}, {"has_user_event_data", "user_event_sync_status"}, {"has_course_data", "course_sync_status"}};

	private IntegrationRoutes() {
	}

	static void register(WebServiceStandIn standIn) {
		standIn.route("GET", "integrations/(\\d+)/status", (store, match, query, body) -> new Answer(200, status(store)));
		// Credentials or a code link the account they name to the user. A sync that finds none
		// running (3) starts every kind of data (2); during one, a started kind ends (3), an ended
		// one stays, any other starts. Once all have ended, the connection is synced (4).
		standIn.route("POST", "integrations/(\\d+)/sync", (store, match, query, body) -> {
			JsonObject integration = store.find("integrations", Integer.parseInt(match.group(1)));
			if (integration.has("provider_down") && integration.get("provider_down").getAsBoolean()) return new Answer(504, message("the integration did not answer"));
			JsonObject status = status(store);
			if (body.has("username") || body.has("code")) {
				JsonObject account = account(integration, body);
				if (account == null) return new Answer(403, message("credentials"));
				JsonElement userId = store.getCurrentUser().get("id");
				if (account.has("user_id") && !account.get("user_id").equals(userId)) return new Answer(403, message("username"));
				account.add("user_id", userId);
				JsonObject academicAccount = new JsonObject();
				academicAccount.add("username", account.get("username"));
				status.add("academic_account", academicAccount);
			}
			if (!status.has("academic_account")) return new Answer(403, message("no account connected"));
			boolean running = status.has("connection_status") && status.get("connection_status").getAsInt() == 3;
			boolean ended = true;
			for (String[] section : SECTIONS) {
				if (!integration.has(section[0]) || !integration.get(section[0]).getAsBoolean()) continue;
				int sync = status.has(section[1]) && running ? status.get(section[1]).getAsInt() : 0;
				status.addProperty(section[1], sync == 2 || sync == 3 ? 3 : 2);
				ended &= sync == 2 || sync == 3;
			}
			status.addProperty("connection_status", ended ? 4 : 3);
			if (ended) status.addProperty("last_sync_epoch", System.currentTimeMillis() / 1000);
			return new Answer(200, status);
		});
		// The sign-in page, filled in through its query: with an account's user name and password it
		// hands out a code and sends the browser on to the redirect URI with it.
		standIn.route("GET", "integrations/(\\d+)/oauth", (store, match, query, body) -> {
			JsonObject credentials = new JsonObject();
			credentials.addProperty("username", query.get("username"));
			credentials.addProperty("password", query.get("password"));
			JsonObject account = account(store.find("integrations", Integer.parseInt(match.group(1))), credentials);
			if (account == null) return new Answer(401, message("sign in with the username and password query parameters"));
			account.addProperty("code", UUID.randomUUID().toString());
			return Answer.redirect(query.get("redirect_uri") + "?code=" + account.get("code").getAsString());
		});
		standIn.route("GET", "users/current/calendars", (store, match, query, body) -> {
			JsonArray calendars = new JsonArray();
			for (JsonElement calendar : store.collection("calendars")) {
				if (calendar.getAsJsonObject().get("user_id").equals(store.getCurrentUser().get("id"))) calendars.add(calendar);
			}
			return new Answer(200, calendars);
		});
	}

	private static JsonObject status(WebServiceStandIn store) {
		JsonObject user = store.getCurrentUser();
		if (!user.has("integration_status")) user.add("integration_status", new JsonObject());
		return user.getAsJsonObject("integration_status");
	}

	/** The integration's account the code, or else the user name and password, name; null for none. */
	private static JsonObject account(JsonObject integration, JsonObject proof) {
		for (JsonElement element : integration.getAsJsonArray("accounts")) {
			JsonObject account = element.getAsJsonObject();
			boolean match = proof.has("code") ? proof.get("code").equals(account.get("code"))
					: proof.get("username").equals(account.get("username")) && proof.get("password").equals(account.get("password"));
			if (match) return account;
		}
		return null;
	}
}
