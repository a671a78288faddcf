/*
 * Stand-in for the app's web service (a server that cannot be had here). It keeps JSON
 * collections in memory, loaded from a data file or put in by a test, and serves them on
 * 127.0.0.1 the way the app's ApiClient calls them.
 */
package com.jalladex.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One generic handler serves every collection: list (paging with {@code page}/{@code per_page},
 * equality filters, a {@code search} text filter), get, create, update and delete. A nested list
 * {@code /parents/7/items} lists the items whose {@code parent_id} is 7. Calls with rules of their
 * own are routes, matched before the generic handler.
 */
public class WebServiceStandIn {

	/** The answer of a route: an HTTP status and a JSON body, or null for none. */
	public static final class Answer {
		final int status;
		final JsonElement body;

		public Answer(int status, JsonElement body) {
			this.status = status;
			this.body = body;
		}

		private String location;
		private byte[] bytes;

		/** A redirect (302) that sends the client on to the URL. */
		public static Answer redirect(String url) {
			Answer answer = new Answer(302, null);
			answer.location = url;
			return answer;
		}

		/** Raw bytes, such as an image, served with the content type that their first bytes tell. */
		public static Answer bytes(byte[] bytes) {
			Answer answer = new Answer(200, null);
			answer.bytes = bytes;
			return answer;
		}
	}

	/** A call with rules of its own; {@code match} holds the path pattern's groups. */
	public interface Route {
		Answer handle(WebServiceStandIn store, Matcher match, Map<String, String> query, JsonObject body);
	}

	private static final Gson GSON = new Gson();

	private final Map<String, JsonArray> collections = new LinkedHashMap<>();
	private final Map<Pattern, Route> routes = new LinkedHashMap<>();
	private int currentUserId;
	private HttpServer server;
	private String baseUrl;

	public WebServiceStandIn() {
		route("GET", "users/current", (store, match, query, body) -> found(store.getCurrentUser()));
		route("PUT", "users/current/password", (store, match, query, body) -> {
			JsonObject user = store.getCurrentUser();
			if (!user.get("password").getAsString().equals(body.get("current_password").getAsString())) {
				return new Answer(403, message("incorrect password"));
			}
			user.addProperty("password", body.get("new_password").getAsString());
			return new Answer(200, user);
		});
		SocialRoutes.register(this);
		HealthRoutes.register(this);
		SettingsRoutes.register(this);
		CourseRoutes.register(this);
		FavoritesRoutes.register(this);
		IntegrationRoutes.register(this);
		WallRoutes.register(this);
		CalendarRoutes.register(this);
		SearchRoutes.register(this);
	}

	/** Adds a route, tried before the generic handler; the path is a regular expression. */
	public void route(String method, String pathPattern, Route route) {
		routes.put(Pattern.compile(method + " " + pathPattern), route);
	}

	/** Loads a data file: an object of collections, plus {@code current_user_id}. */
	public WebServiceStandIn load(Reader reader) {
		JsonObject data = JsonParser.parseReader(reader).getAsJsonObject();
		for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
			if (entry.getKey().equals("current_user_id")) {
				currentUserId = entry.getValue().getAsInt();
			} else {
				collection(entry.getKey()).addAll(entry.getValue().getAsJsonArray());
			}
		}
		return this;
	}

	public synchronized JsonArray collection(String name) {
		return collections.computeIfAbsent(name, key -> new JsonArray());
	}

	/** Adds an item, given as JSON, to a collection and answers it. */
	public synchronized JsonObject put(String collection, String json) {
		JsonObject item = JsonParser.parseString(json).getAsJsonObject();
		collection(collection).add(item);
		return item;
	}

	public synchronized JsonObject find(String collection, int id) {
		for (JsonElement element : collection(collection)) {
			JsonObject item = element.getAsJsonObject();
			if (item.has("id") && item.get("id").getAsInt() == id) return item;
		}
		return null;
	}

	public void setCurrentUserId(int id) {
		currentUserId = id;
	}

	public JsonObject getCurrentUser() {
		return find("users", currentUserId);
	}

	/** Starts serving on a free port of 127.0.0.1 and answers the base URL. */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::serve);
		server.start();
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		return baseUrl;
	}

	/** The address it serves on, once started. */
	public String getBaseUrl() {
		return baseUrl;
	}

	public void stop() {
		if (server != null) server.stop(0);
	}

	public static Answer found(JsonElement item) {
		return item == null ? new Answer(404, message("not found")) : new Answer(200, item);
	}

	public static JsonObject message(String text) {
		JsonObject object = new JsonObject();
		object.addProperty("error", text);
		return object;
	}

	private void serve(HttpExchange exchange) throws IOException {
		Answer answer;
		try {
			String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			JsonElement parsed;
			try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
				parsed = JsonParser.parseReader(reader);
			}
			JsonObject body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
			synchronized (this) {
				answer = answer(exchange.getRequestMethod(), path, query, body);
			}
		} catch (RuntimeException e) {
			answer = new Answer(400, message(e.toString()));
		}
		byte[] bytes = answer.bytes != null ? answer.bytes : answer.body == null ? new byte[0] : GSON.toJson(answer.body).getBytes(StandardCharsets.UTF_8);
		String type = answer.bytes == null ? "application/json; charset=utf-8" : URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes));
		exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
		if (answer.location != null) exchange.getResponseHeaders().set("Location", answer.location);
		exchange.sendResponseHeaders(answer.status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private Answer answer(String method, String path, Map<String, String> query, JsonObject body) {
		for (Map.Entry<Pattern, Route> route : routes.entrySet()) {
			Matcher match = route.getKey().matcher(method + " " + path);
			if (match.matches()) return route.getValue().handle(this, match, query, body);
		}
		String[] parts = path.split("/");
		if (parts.length == 3 && method.equals("GET")) {
			query.put(parts[0].replaceAll("s$", "") + "_id", parts[1]);
			return new Answer(200, list(parts[2], query));
		}
		if (parts.length == 1 && method.equals("GET")) return new Answer(200, list(parts[0], query));
		if (parts.length == 1 && method.equals("POST")) {
			int id = 0;
			for (JsonElement element : collection(parts[0])) id = Math.max(id, element.getAsJsonObject().get("id").getAsInt());
			body.addProperty("id", id + 1);
			collection(parts[0]).add(body);
			return new Answer(201, body);
		}
		if (parts.length != 2) return new Answer(404, message("no such call"));
		JsonObject item = find(parts[0], Integer.parseInt(parts[1]));
		if (item == null) return new Answer(404, message("not found"));
		switch (method) {
			case "GET":
				return new Answer(200, item);
			case "PUT":
				for (Map.Entry<String, JsonElement> entry : body.entrySet()) item.add(entry.getKey(), entry.getValue());
				return new Answer(200, item);
			case "DELETE":
				collection(parts[0]).remove(item);
				return new Answer(204, null);
			default:
				return new Answer(405, message("method not allowed"));
		}
	}

	/** The items that match every filter, one page of them when {@code page} is given. */
	private JsonArray list(String collection, Map<String, String> query) {
		List<JsonObject> matches = new ArrayList<>();
		String search = query.remove("search");
		String page = query.remove("page");
		String perPage = query.remove("per_page");
		for (JsonElement element : collection(collection)) {
			JsonObject item = element.getAsJsonObject();
			if (matches(item, query, search)) matches.add(item);
		}
		JsonArray result = new JsonArray();
		int size = perPage == null ? matches.size() : Integer.parseInt(perPage);
		int from = page == null ? 0 : (Integer.parseInt(page) - 1) * size;
		for (int i = from; i < Math.min(matches.size(), from + size); i++) result.add(matches.get(i));
		return result;
	}

	private static boolean matches(JsonObject item, Map<String, String> filters, String search) {
		for (Map.Entry<String, String> filter : filters.entrySet()) {
			JsonElement value = item.get(filter.getKey());
			if (value == null || !value.isJsonPrimitive() || !value.getAsString().equals(filter.getValue())) return false;
		}
		if (search == null) return true;
		for (Map.Entry<String, JsonElement> field : item.entrySet()) {
			JsonElement value = field.getValue();
			if (value.isJsonPrimitive() && value.getAsString().toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT))) return true;
		}
		return false;
	}

	private static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new LinkedHashMap<>();
		if (rawQuery == null) return query;
		for (String pair : rawQuery.split("&")) {
			int equals = pair.indexOf('=');
			if (equals < 0) continue;
			query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
		}
		return query;
	}
}
