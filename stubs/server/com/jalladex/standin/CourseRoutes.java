/*
 * Part of the web-service stand-in (WebServiceStandIn): the user's schedule events and courses,
 * answered from its stored collections. The other course calls (courses, announcements,
 * coursework, roster, exam times, search) are served by its generic handler.
 */
package com.jalladex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The signed-in user's {@code schedule_events} (by {@code user_id}): list, add, and remove by extra id. */
final class CourseRoutes {

	private static final String PATH = "users/current/schedule_events";

	private CourseRoutes() {
	}

	static void register(WebServiceStandIn server) {
		server.route("GET", PATH, (store, match, query, body) -> new WebServiceStandIn.Answer(200, userEvents(store)));
		server.route("POST", PATH, (store, match, query, body) -> {
			int id = 0;
			for (JsonElement event : store.collection("schedule_events")) id = Math.max(id, event.getAsJsonObject().get("id").getAsInt());
			body.addProperty("id", id + 1);
			body.add("user_id", store.getCurrentUser().get("id"));
			store.collection("schedule_events").add(body);
			return new WebServiceStandIn.Answer(201, body);
		});
		// The user's courses are those whose roster holds the user (by user_id)
		server.route("GET", "users/current/school_courses", (store, match, query, body) -> {
			JsonArray courses = new JsonArray();
			for (JsonElement person : store.collection("roster")) {
				JsonObject item = person.getAsJsonObject();
				if (store.getCurrentUser().get("id").equals(item.get("user_id"))) courses.add(store.find("school_courses", item.get("school_course_id").getAsInt()));
			}
			return new WebServiceStandIn.Answer(200, courses);
		});
		server.route("DELETE", PATH, (store, match, query, body) -> {
			for (JsonElement event : userEvents(store)) {
				if (event.getAsJsonObject().get("extra_id").getAsString().equals(query.get("extra_id"))) store.collection("schedule_events").remove(event);
			}
			return new WebServiceStandIn.Answer(204, null);
		});
	}

	private static JsonArray userEvents(WebServiceStandIn store) {
		JsonArray events = new JsonArray();
		for (JsonElement event : store.collection("schedule_events")) {
			JsonObject item = event.getAsJsonObject();
			if (item.get("user_id").equals(store.getCurrentUser().get("id"))) events.add(item);
		}
		return events;
	}
}
