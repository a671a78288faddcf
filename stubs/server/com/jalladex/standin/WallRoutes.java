/*
 * Part of the web-service stand-in (WebServiceStandIn): liking and flagging wall posts, done on the
 * stored data. Threads and comments are one collection, "posts": a group's threads carry group_id,
 * comments thread_id. The generic handler serves the rest: groups/7/posts, threads/5/posts,
 * posts/5 (get, edit, delete) and posts/5/likes, the likes being users with the post_id they like.
 */
package com.jalladex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Routes for a post's like, taken back, and its flag. */
final class WallRoutes {

	private WallRoutes() {
	}

	static void register(WebServiceStandIn store) {
		// The post's is_liked and likes_count follow the current user's like, kept in "likes".
		store.route("PUT", "posts/(\\d+)/like", (s, match, query, body) -> {
			JsonObject post = s.find("posts", Integer.parseInt(match.group(1)));
			if (post == null) return WebServiceStandIn.found(null);
			boolean liked = body.get("liked").getAsBoolean();
			boolean wasLiked = post.has("is_liked") && post.get("is_liked").getAsBoolean();
			if (liked != wasLiked) {
				JsonObject user = s.getCurrentUser();
				int count = post.has("likes_count") ? post.get("likes_count").getAsInt() : 0;
				post.addProperty("is_liked", liked);
				post.addProperty("likes_count", count + (liked ? 1 : -1));
				JsonArray likes = s.collection("likes");
				if (liked) {
					JsonObject like = user.deepCopy();
					like.addProperty("post_id", post.get("id").getAsInt());
					likes.add(like);
				} else {
					for (int i = likes.size() - 1; i >= 0; i--) {
						JsonObject like = likes.get(i).getAsJsonObject();
						if (like.get("post_id").equals(post.get("id")) && like.get("id").equals(user.get("id"))) likes.remove(i);
					}
				}
			}
			return WebServiceStandIn.found(post);
		});
		store.route("PUT", "posts/(\\d+)/flag", (s, match, query, body) -> {
			JsonObject post = s.find("posts", Integer.parseInt(match.group(1)));
			if (post != null) post.addProperty("is_flagged", true);
			return WebServiceStandIn.found(post);
		});
	}
}
