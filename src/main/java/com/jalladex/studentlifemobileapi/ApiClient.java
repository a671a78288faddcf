/*
 * Turns each typed request method into one call to call, which counts the request as pending, runs
 * it on a cached thread pool, writes a Gson-built JSON body to the base URL plus path, and hands
 * the parsed result, status and error text to the callback's deliver. List answers are parsed with
 * a listOf type and wrapped in a ResourcesListResource. params builds JSON bodies and query builds
 * encoded query strings. Calls that change the current user go through updateUser, which tells the
 * UserUpdateListener before and after, so setUserUpdateListener must be called before any of them.
 */
package com.jalladex.studentlifemobileapi;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalladex.AppUrls;
import com.jalladex.studentlifemobileapi.resource.ChatChannel;
import com.jalladex.studentlifemobileapi.resource.FriendRequest;
import com.jalladex.model.UserProfile;
import com.jalladex.studentlifemobileapi.resource.Form;
import com.jalladex.studentlifemobileapi.resource.FormResponse;
import com.jalladex.studentlifemobileapi.resource.HealthPass;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.UnifiedAttendanceLog;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.IntegrationStatus;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.controller.service.integration.IntegrationAuthResult;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.SchoolClientData;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.UserChatMessage;
import com.jalladex.studentlifemobileapi.resource.SimpleUser;
import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;
import com.jalladex.studentlifemobileapi.resource.WallPost;
import com.jalladex.studentlifemobileapi.resource.Deal;
import com.jalladex.studentlifemobileapi.resource.Event;
import com.jalladex.studentlifemobileapi.resource.JobListing;
import com.jalladex.studentlifemobileapi.resource.Store;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.UserFavorite;
import com.jalladex.studentlifemobileapi.resource.request.RequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback.DeleteRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.controller.service.reschedule.store.model.events.ScheduleEvent;
import com.jalladex.studentlifemobileapi.resource.CourseRosterItem;
import com.jalladex.studentlifemobileapi.resource.CourseworkItem;
import com.jalladex.studentlifemobileapi.resource.DiscussionTopic;
import com.jalladex.studentlifemobileapi.resource.GradeItem;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.SchoolCourseAnnouncement;
import com.jalladex.studentlifemobileapi.resource.SchoolCourseExamTime;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.utils.NonNullResultCallback;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.tuple.Triple;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.CampusPoi;
import com.jalladex.studentlifemobileapi.resource.CampusService;
import com.jalladex.studentlifemobileapi.resource.CampusWallComment;
import com.jalladex.studentlifemobileapi.resource.CampusWallThread;
import com.jalladex.studentlifemobileapi.resource.Search;
import com.jalladex.studentlifemobileapi.resource.SocialGroupComment;
import com.jalladex.studentlifemobileapi.resource.UserNotification;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The web-service client: JSON over HTTP on a background executor. Each call hands its answer to
 * its callback on that executor's thread.
 */
public class ApiClient {

	/**
	 * One Gson shared by all pool threads, which Gson allows; it writes request bodies and reads
	 * answers.
	 */
	private static final Gson GSON = new Gson();

	private final Context context;
	/**
	 * A cached pool starts a new thread whenever none is free, so requests run at once and side by
	 * side, and their callbacks can come back in any order.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * Raised before a request is queued and lowered only after its callback has returned or
	 * thrown, so isIdle stays false until every callback has run.
	 */
	private final AtomicInteger pendingRequests = new AtomicInteger();

	public ApiClient(Context context) {
		// The application context is kept rather than the one passed in, so the client can outlive
		// an activity without holding on to it.
		this.context = context.getApplicationContext();
	}

	/** True while no request is queued or running. */
	public boolean isIdle() {
		return pendingRequests.get() == 0;
	}

	public void getCurrentUser(GetRequestCallBack<User> callback) {
		// users/current names the signed-in user, so no id is passed.
		call("GET", "users/current", null, User.class, callback);
	}

	public void changePassword(String newPassword, String currentPassword, PutRequestCallBack callback) {
		// Both passwords go in one JSON body, and the answer is parsed as a User.
		call("PUT", "users/current/password", params("new_password", newPassword, "current_password", currentPassword), User.class, callback);
	}

	/**
	 * Pairs the arguments as key, value, key, value. An odd count throws
	 * ArrayIndexOutOfBoundsException at the last key, and a key that is not a String throws
	 * ClassCastException. Unlike query, null values are kept in the map. Example: params("accept",
	 * true) gives a map that Gson writes as {"accept":true}.
	 */
	static Map<String, Object> params(Object... keysAndValues) {
		Map<String, Object> map = new HashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			// A repeated key keeps the later value.
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	static Type listOf(Class<?> itemClass) {
		// Builds the type List<itemClass> so Gson can parse a JSON array into items of that class;
		// call then wraps the parsed list.
		return TypeToken.getParameterized(List.class, itemClass).getType();
	}

	/** A path with its query: null values are left out. */
	static String query(String path, Object... keysAndValues) {
		// Example: query("deals", "store_id", null, "page", 2, "per_page", 20) skips store_id,
		// opens the query at page with '?', and gives deals?page=2&per_page=20. Only values are
		// URL-encoded; keys are appended as given.
		StringBuilder builder = new StringBuilder(path);
		char separator = '?';
		for (int i = 0; i < keysAndValues.length; i += 2) {
			// Skipping nulls here is what lets optional filters such as formId, storeId or search
			// be passed as null.
			if (keysAndValues[i + 1] == null) continue;
			builder.append(separator).append(keysAndValues[i]).append('=')
					.append(URLEncoder.encode(String.valueOf(keysAndValues[i + 1]), StandardCharsets.UTF_8));
			separator = '&';
		}
		return builder.toString();
	}

	/**
	 * Sends one request. A list type answers a {@link ResourcesListResource}; status -1 means no
	 * answer came.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	void call(final String method, final String path, @Nullable final Object body, final Type resultType, @Nullable final RequestCallBack callback) {
		// Counted before queuing rather than inside the task, so isIdle cannot report idle in the
		// gap between this call and the task starting.
		pendingRequests.incrementAndGet();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Object result = null;
				// Stays -1 only when no response code was read, for example after a failed
				// connection; every caught exception also sets the message.
				int status = -1;
				String message = null;
				try {
					// The base URL is looked up again for each request, so a changed base applies
					// from the next call on.
					HttpURLConnection connection = (HttpURLConnection) new URL(AppUrls.getApiBaseUrl(context) + path).openConnection();
					connection.setRequestMethod(method);
					// 10 seconds to connect and 30 seconds to read; a timeout throws an
					// IOException, which reaches the callback as a failure.
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(30000);
					// GET and DELETE calls pass a null body, so nothing is written and no
					// Content-Type header is sent.
					if (body != null) {
						connection.setDoOutput(true);
						connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
						try (OutputStream out = connection.getOutputStream()) {
							// Gson writes the body object's fields, or a params map, as JSON, sent
							// as UTF-8 bytes.
							out.write(GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
						}
					}
					// Asking for the code sends the request and waits for the answer's status
					// line.
					status = connection.getResponseCode();
					boolean success = status >= 200 && status < 300;
					// Error answers come from the error stream, which can be null when there is no
					// body; read then gives an empty string.
					String text = read(success ? connection.getInputStream() : connection.getErrorStream());
					if (!success) {
						// On a non-2xx status the error body becomes the message and result stays
						// null.
						message = text;
					} else if (!text.isEmpty() && resultType != Void.class) {
						result = GSON.fromJson(text, resultType);
						// A JSON array parsed with a listOf type comes back as a List; wrapping it
						// here is why list callbacks are typed ResourcesListResource.
						if (result instanceof List) {
							result = new ResourcesListResource((List) result);
						}
					}
				} catch (IOException | RuntimeException e) {
					// A failure after the status was read, such as malformed JSON or a broken
					// read, keeps the real status but drops any result; the exception's text
					// becomes the message.
					result = null;
					message = e.toString();
				} finally {
					// The callback runs on the pool thread, and the nested finally lowers the
					// count even if deliver throws, so a throwing callback cannot keep isIdle
					// false.
					try {
						if (callback != null) {
							callback.deliver(result, status, message);
						}
					} finally {
						pendingRequests.decrementAndGet();
					}
				}
			}
		});
	}

	private static String read(@Nullable InputStream in) throws IOException {
		// A missing stream reads as an empty body rather than an error.
		if (in == null) return "";
		try (InputStream stream = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Loops until read reports end of stream; the bytes are decoded as UTF-8 only once, at
			// the end, so a multi-byte character split across two buffers stays whole.
			for (int n; (n = stream.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		}
	}

	public void getUser(int userId, GetRequestCallBack<User> callback) {
		call("GET", "users/" + userId, null, User.class, callback);
	}

	public void sendFriendRequest(int userId, PostRequestCallBack<FriendRequest> callback) {
		// No body is sent; the id in the path names the user asked, and the answer is the new
		// FriendRequest.
		call("POST", "users/" + userId + "/friend_requests", null, FriendRequest.class, callback);
	}

	/** Accepts or declines the friend request the user sent. */
	public void respondToFriendRequest(int userId, boolean accept, PutRequestCallBack<User> callback) {
		// The body is {"accept": true} or {"accept": false}; the answer is the user as changed.
		call("PUT", "users/" + userId + "/friend_request", params("accept", accept), User.class, callback);
	}

	public void removeFriend(int userId, PutRequestCallBack<User> callback) {
		// Unfriending, blocking and unblocking go straight to call rather than updateUser, so the
		// UserUpdateListener hears nothing though a User comes back.
		call("PUT", "users/" + userId + "/unfriend", null, User.class, callback);
	}

	public void blockUser(int userId, PutRequestCallBack<User> callback) {
		call("PUT", "users/" + userId + "/block", null, User.class, callback);
	}

	/** Hears the calls that change the current user: the session sets it. */
	public interface UserUpdateListener {
		void userUpdateStarted();

		/** Called after the call's own callback. */
		void userUpdateAnswered();
	}

	/**
	 * Must be set before any updateUser call, which uses it without a null test.
	 */
	private UserUpdateListener userUpdateListener;

	public void setUserUpdateListener(UserUpdateListener listener) {
		userUpdateListener = listener;
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	private void updateUser(String path, Object body, @Nullable final RequestCallBack callback) {
		// Runs on the caller's thread before the request is queued, so started always comes before
		// answered.
		userUpdateListener.userUpdateStarted();
		call("PUT", path, body, User.class, new RequestCallBack() {
			@Override
			protected void requestResult(@Nullable Object result, int statusCode, String errorMessage) {
				if (callback != null) callback.deliver(result, statusCode, errorMessage);
				userUpdateListener.userUpdateAnswered();
			}
		});
	}

	public void searchSchools(String text, GetRequestCallBack<ResourcesListResource<School>> callback) {
		// Example: searchSchools("a b", cb) asks for schools?search=a+b, and the array answer
		// arrives as a ResourcesListResource of School.
		call("GET", query("schools", "search", text), null, listOf(School.class), callback);
	}

	/** The school's client, the school and its integrations, or null when they cannot be loaded. */
	public void getSchoolClientData(int schoolId, final ResultCallback<Triple<Client, School, List<IntegrationData>>> callback) {
		// Client, school and integrations come in one request and are split into a Triple in that
		// order. A failed or empty answer gives the callback null, while a parsed answer gives a
		// Triple even when some of its parts are null.
		call("GET", "schools/" + schoolId + "/client_data", null, SchoolClientData.class, new GetRequestCallBack<SchoolClientData>() {
			@Override
			protected void requestResult(@Nullable SchoolClientData data) {
				callback.result(data == null ? null : new Triple<>(data.client, data.school, data.integrations));
			}
		});
	}

	public void getClient(int clientId, GetRequestCallBack<Client> callback) {
		call("GET", "clients/" + clientId, null, Client.class, callback);
	}

	public void putTosAcceptance(long tosVersion, PutRequestCallBack<User> callback) {
		// Goes through updateUser, so the listener hears it; the version is sent under the key
		// tos_last_edit_epoch.
		updateUser("users/current/tos_acceptance", params("tos_last_edit_epoch", tosVersion), callback);
	}

	/** 1 shows the user's groups to others, 0 hides them. */
	public void putUserMembershipVisibility(int visible) {
		// No callback is given, so only the UserUpdateListener learns of the answer.
		updateUser("users/current/membership_visibility", params("visible", visible), null);
	}

	public void putGroupMembershipVisibility(int groupId, boolean visible, PutRequestCallBack<SocialGroup> callback) {
		// Answers the SocialGroup and goes through call, so the UserUpdateListener is not told.
		call("PUT", "groups/" + groupId + "/membership_visibility", params("is_membership_visible", visible), SocialGroup.class, callback);
	}

	public void getCurrentUserGroups(GetRequestCallBack<ResourcesListResource<SocialGroup>> callback) {
		call("GET", "users/current/groups", null, listOf(SocialGroup.class), callback);
	}

	public void getBlockedUsers(GetRequestCallBack<ResourcesListResource<User>> callback) {
		call("GET", "users/current/blocked_users", null, listOf(User.class), callback);
	}

	public void unblockUser(int userId, PutRequestCallBack<User> callback) {
		call("PUT", "users/" + userId + "/unblock", null, User.class, callback);
	}

	/** The current user's chat channel of the type with the user, made when there is none yet. */
	public void getChatChannel(int userId, int chatType, GetRequestCallBack<ChatChannel> callback) {
		// The chat type goes into the query as its number, e.g. users/5/chat_channel?chat_type=2.
		call("GET", query("users/" + userId + "/chat_channel", "chat_type", chatType), null, ChatChannel.class, callback);
	}

	/** The channel's messages from position {@code from} to {@code to} (from 1, both included), oldest first. */
	public void getChatMessages(int channelId, int from, int to, GetRequestCallBack<ResourcesListResource<UserChatMessage>> callback) {
		// Example: from 21 to 40 asks for ...chat_messages?from=21&to=40, the second block of 20
		// messages.
		call("GET", query("chat_channels/" + channelId + "/chat_messages", "from", from, "to", to), null, listOf(UserChatMessage.class), callback);
	}

	public void deleteChatMessage(int messageId, DeleteRequestCallBack<UserChatMessage> callback) {
		// Void.class means the answer body is never parsed, so the callback's result is always
		// null and only the status tells success.
		call("DELETE", "chat_messages/" + messageId, null, Void.class, callback);
	}

	public void getUserProfile(GetRequestCallBack<UserProfile> callback) {
		call("GET", "users/current/profile", null, UserProfile.class, callback);
	}

	public void getHealthPass(GetRequestCallBack<HealthPass> callback) {
		call("GET", "users/current/health_pass", null, HealthPass.class, callback);
	}

	public void getForms(String[] types, GetRequestCallBack<ResourcesListResource<Form>> callback) {
		// The types are joined with commas into one value, which is encoded as %2C; an empty array
		// still sends types with an empty value, since only null values are skipped.
		call("GET", query("forms", "types", String.join(",", types)), null, listOf(Form.class), callback);
	}

	/** One page of the user's responses to forms of the types; a null form means any form. */
	public void getFormResponses(@Nullable Integer formId, int page, int perPage, String[] types, GetRequestCallBack<ResourcesListResource<FormResponse>> callback) {
		// A null formId drops form_id from the query; types, page and per_page are always sent.
		call("GET", query("users/current/form_responses", "form_id", formId, "types", String.join(",", types), "page", page, "per_page", perPage), null, listOf(FormResponse.class), callback);
	}

	public void getFormResponse(int id, GetRequestCallBack<FormResponse> callback) {
		call("GET", "form_responses/" + id, null, FormResponse.class, callback);
	}

	/** One page of the user's attendance log for the thing of the type and id. */
	public void getAttendanceLogs(UnifiedAttendanceLog.UnifiedAttendanceLogType type, int typeId, int page, int perPage, GetRequestCallBack<ResourcesListResource<UnifiedAttendanceLog>> callback) {
		// The type's value field, not the enum constant's name, is what goes into the query.
		call("GET", query("users/current/attendance_logs", "type", type.value, "type_id", typeId, "page", page, "per_page", perPage), null, listOf(UnifiedAttendanceLog.class), callback);
	}

	/** One page of the job listings; a search text narrows them, null lists all. */
	public void getJobListings(int page, int perPage, @Nullable String search, GetRequestCallBack<ResourcesListResource<JobListing>> callback) {
		// A null search drops the key, so page 1 of 20 with no search asks for
		// job_listings?page=1&per_page=20.
		call("GET", query("job_listings", "page", page, "per_page", perPage, "search", search), null, listOf(JobListing.class), callback);
	}

	public void getJobListing(int id, GetRequestCallBack<JobListing> callback) {
		call("GET", "job_listings/" + id, null, JobListing.class, callback);
	}

	public void getStore(int id, GetRequestCallBack<Store> callback) {
		call("GET", "stores/" + id, null, Store.class, callback);
	}

	/** One page of the store's deals; a null store lists the deals of every store. */
	public void getDeals(@Nullable Integer storeId, int page, int perPage, GetRequestCallBack<ResourcesListResource<Deal>> callback) {
		call("GET", query("deals", "store_id", storeId, "page", page, "per_page", perPage), null, listOf(Deal.class), callback);
	}

	public void getDeal(int id, GetRequestCallBack<Deal> callback) {
		call("GET", "deals/" + id, null, Deal.class, callback);
	}

	public void deleteCurrentUser(String reason, DeleteRequestCallBack<User> callback) {
		// The reason goes into the query, encoded, because this DELETE writes no body; the answer
		// is not parsed.
		call("DELETE", query("users/current", "reason", reason), null, Void.class, callback);
	}

	public void updateFirstName(String firstName, PutRequestCallBack<User> callback) {
		// First name, last name, bio and persona each send one field to users/current through
		// updateUser; the bio's key is looking_for.
		updateUser("users/current", params("firstname", firstName), callback);
	}

	public void updateLastName(String lastName, PutRequestCallBack<User> callback) {
		updateUser("users/current", params("lastname", lastName), callback);
	}

	public void updateBio(String bio, PutRequestCallBack<User> callback) {
		updateUser("users/current", params("looking_for", bio), callback);
	}

	public void updatePersona(int personaId, PutRequestCallBack<User> callback) {
		updateUser("users/current", params("school_persona_id", personaId), callback);
	}

	public void putCoverPicture(byte[] image) {
		// The image goes inside the JSON body as one Base64 line, NO_WRAP leaving out line breaks;
		// with no callback, only the listener hears the answer.
		updateUser("users/current/cover_photo", params("image", Base64.encodeToString(image, Base64.NO_WRAP)), null);
	}

	public void putAvatar(byte[] image) {
		// Same body as putCoverPicture, sent to the avatar path.
		updateUser("users/current/avatar", params("image", Base64.encodeToString(image, Base64.NO_WRAP)), null);
	}

	public void getSchoolCourse(int courseId, GetRequestCallBack<SchoolCourse> callback) {
		call("GET", "school_courses/" + courseId, null, SchoolCourse.class, callback);
	}

	/** The signed-in user's courses. */
	public void getUserCourses(GetRequestCallBack<ResourcesListResource<SchoolCourse>> callback) {
		call("GET", "users/current/school_courses", null, listOf(SchoolCourse.class), callback);
	}

	public void getCourseAnnouncements(int courseId, int page, int perPage, GetRequestCallBack<ResourcesListResource<SchoolCourseAnnouncement>> callback) {
		call("GET", query("school_courses/" + courseId + "/announcements", "page", page, "per_page", perPage), null, listOf(SchoolCourseAnnouncement.class), callback);
	}

	public void getCourseAnnouncement(int announcementId, GetRequestCallBack<SchoolCourseAnnouncement> callback) {
		call("GET", "announcements/" + announcementId, null, SchoolCourseAnnouncement.class, callback);
	}

	public void getCourseAssignments(int courseId, GetRequestCallBack<ResourcesListResource<CourseworkItem>> callback) {
		call("GET", "school_courses/" + courseId + "/assignments", null, listOf(CourseworkItem.class), callback);
	}

	public void getCourseQuizzes(int courseId, GetRequestCallBack<ResourcesListResource<CourseworkItem>> callback) {
		call("GET", "school_courses/" + courseId + "/quizzes", null, listOf(CourseworkItem.class), callback);
	}

	public void getCourseDiscussions(int courseId, GetRequestCallBack<ResourcesListResource<DiscussionTopic>> callback) {
		call("GET", "school_courses/" + courseId + "/discussions", null, listOf(DiscussionTopic.class), callback);
	}

	/** The course's graded items with the current user's scores. */
	public void getCourseGrades(int courseId, GetRequestCallBack<ResourcesListResource<GradeItem>> callback) {
		call("GET", "school_courses/" + courseId + "/grades", null, listOf(GradeItem.class), callback);
	}

	public void getCourseRoster(int courseId, GetRequestCallBack<ResourcesListResource<CourseRosterItem>> callback) {
		call("GET", "school_courses/" + courseId + "/roster", null, listOf(CourseRosterItem.class), callback);
	}

	public void searchCourses(String text, GetRequestCallBack<ResourcesListResource<SchoolCourse>> callback) {
		call("GET", query("school_courses", "search", text), null, listOf(SchoolCourse.class), callback);
	}

	public void getCourseExamTimes(int courseId, GetRequestCallBack<ResourcesListResource<SchoolCourseExamTime>> callback) {
		call("GET", "school_courses/" + courseId + "/exam_times", null, listOf(SchoolCourseExamTime.class), callback);
	}

	public void getScheduleEvents(GetRequestCallBack<ResourcesListResource<UserEvent>> callback) {
		call("GET", "users/current/schedule_events", null, listOf(UserEvent.class), callback);
	}

	public void addScheduleEvent(ScheduleEvent event, PostRequestCallBack<UserEvent> callback) {
		// Gson writes the whole ScheduleEvent object as the body.
		call("POST", "users/current/schedule_events", event, UserEvent.class, callback);
	}

	/** Takes the events made from the thing of the extra id out of the user's schedule. */
	public void removeScheduleEvents(int extraId, DeleteRequestCallBack<UserEvent> callback) {
		// extra_id is a query key on the collection path rather than a path segment, so one DELETE
		// covers every matching event.
		call("DELETE", query("users/current/schedule_events", "extra_id", extraId), null, Void.class, callback);
	}

	public void getEvent(int id, GetRequestCallBack<Event> callback) {
		call("GET", "events/" + id, null, Event.class, callback);
	}

	/** The user's saved favorites, in their order, followed by the ones offered when asked for. */
	public void getUserFavorites(boolean withOffered, GetRequestCallBack<ResourcesListResource<UserFavorite>> callback) {
		// A boolean is never null, so offered is always sent, as true or false.
		call("GET", query("users/current/favorites", "offered", withOffered), null, listOf(UserFavorite.class), callback);
	}

	/** Saves several favorites at once; answers the saved ones. */
	public void postFavorites(List<UserFavorite> favorites, PostRequestCallBack callback) {
		// The list is sent wrapped as {"favorites": [...]}, and the answer is parsed as a list, so
		// the callback's result is a ResourcesListResource.
		call("POST", "users/current/favorites/batch", params("favorites", favorites), listOf(UserFavorite.class), callback);
	}

	/** Saves one favorite; the answer (201) holds its id. */
	public void addUserFavorite(UserFavorite favorite, PostRequestCallBack<UserFavorite> callback) {
		call("POST", "users/current/favorites", favorite, UserFavorite.class, callback);
	}

	/** Deletes a saved favorite; the answer is 204. */
	public void deleteUserFavorite(int favoriteId, DeleteRequestCallBack<UserFavorite> callback) {
		call("DELETE", "users/current/favorites/" + favoriteId, null, Void.class, callback);
	}

	/** Puts the saved favorites in the order of the ids; the callback gets the status. */
	public void putUserFavoritesOrder(List<Integer> favoriteIds, final NonNullResultCallback<Integer> callback) {
		// The raw status is passed on, -1 when no answer came, so the caller decides which codes
		// count as success.
		call("PUT", "users/current/favorites/order", params("ids", favoriteIds), Void.class, new PutRequestCallBack<Void>() {
			@Override
			protected void requestResult(@Nullable Void result, int statusCode, String errorMessage) {
				callback.result(statusCode);
			}
		});
	}

	public void getAppConfiguration(GetRequestCallBack<AppConfiguration> callback) {
		call("GET", "app_configuration", null, AppConfiguration.class, callback);
	}

	public void getIntegrationStatus(int integrationId, GetRequestCallBack<IntegrationStatus> callback) {
		call("GET", "integrations/" + integrationId + "/status", null, IntegrationStatus.class, callback);
	}

	/** Syncs the user's data from the integration; the proof, when given, connects the account it names first. */
	public void syncIntegration(int integrationId, @Nullable IntegrationAuthResult authResult, PostRequestCallBack<IntegrationStatus> callback) {
		// A null authResult means no body is written.
		call("POST", "integrations/" + integrationId + "/sync", authResult, IntegrationStatus.class, callback);
	}

	/** The page of the integration where the user signs in; it sends the browser on to the redirect URI with a code. */
	public String getOAuthSignInUrl(int integrationId, String redirectUri) {
		// Only builds the URL and makes no request; the redirect URI is encoded into the query, so
		// its colons and slashes become %3A and %2F.
		return AppUrls.getApiBaseUrl(context) + query("integrations/" + integrationId + "/oauth", "redirect_uri", redirectUri);
	}

	public void getUserCalendars(GetRequestCallBack<ResourcesListResource<UserCalendar>> callback) {
		call("GET", "users/current/calendars", null, listOf(UserCalendar.class), callback);
	}

	public void getGroup(int groupId, GetRequestCallBack<SocialGroup> callback) {
		call("GET", "groups/" + groupId, null, SocialGroup.class, callback);
	}

	/** One page of the group's threads. Threads and comments are posts, with one id space. */
	public void getGroupThreads(int groupId, int page, int perPage, GetRequestCallBack<ResourcesListResource<SocialGroupThread>> callback) {
		// Single threads are read from posts/{id} by getWallThread, getCampusWallThread and
		// getSocialGroupThread.
		call("GET", query("groups/" + groupId + "/posts", "page", page, "per_page", perPage), null, listOf(SocialGroupThread.class), callback);
	}

	/** A thread, answered as the type: CampusWallThread or SocialGroupThread. */
	public void getWallThread(Class<? extends WallPost> type, int threadId, GetRequestCallBack<WallPost> callback) {
		// The same path answers both thread classes; the class passed in only tells Gson how to
		// read the JSON, and Gson fills in the fields that match by name.
		call("GET", "posts/" + threadId, null, type, callback);
	}

	/** One page of the thread's comments, answered as the type: CampusWallComment or SocialGroupComment. */
	public void getWallComments(Class<? extends WallPost> type, int threadId, int page, int perPage, GetRequestCallBack<ResourcesListResource<WallPost>> callback) {
		// listOf(type) builds List<type>, so the items are built as that subclass while the
		// callback sees them as WallPost.
		call("GET", query("threads/" + threadId + "/posts", "page", page, "per_page", perPage), null, listOf(type), callback);
	}

	/** One page of the users who like the post. */
	public void getPostLikes(int postId, int page, int perPage, GetRequestCallBack<ResourcesListResource<SimpleUser>> callback) {
		call("GET", query("posts/" + postId + "/likes", "page", page, "per_page", perPage), null, listOf(SimpleUser.class), callback);
	}

	/** Likes the post, or takes the like back. */
	public void likePost(int postId, boolean like, RequestCallBack<Void> callback) {
		// {"liked": true} likes the post and false takes the like back; the answer is not parsed.
		call("PUT", "posts/" + postId + "/like", params("liked", like), Void.class, callback);
	}

	public void editPost(int postId, String message, RequestCallBack<Void> callback) {
		call("PUT", "posts/" + postId, params("message", message), Void.class, callback);
	}

	public void deletePost(int postId, RequestCallBack<Void> callback) {
		call("DELETE", "posts/" + postId, null, Void.class, callback);
	}

	/** Reports the post as inappropriate. */
	public void flagPost(int postId, RequestCallBack<Void> callback) {
		// Unlike likePost, no body is sent.
		call("PUT", "posts/" + postId + "/flag", null, Void.class, callback);
	}

	public void getCalendar(int calendarId, GetRequestCallBack<UserCalendar> callback) {
		call("GET", "calendars/" + calendarId, null, UserCalendar.class, callback);
	}

	public void getCalendarEvents(int calendarId, GetRequestCallBack<ResourcesListResource<UserEvent>> callback) {
		call("GET", "calendars/" + calendarId + "/events", null, listOf(UserEvent.class), callback);
	}

	public void getGroupsForCalendar(int calendarId, GetRequestCallBack<ResourcesListResource<SocialGroup>> callback) {
		call("GET", "calendars/" + calendarId + "/groups", null, listOf(SocialGroup.class), callback);
	}

	/** Subscribes the user to the calendar or ends the subscription; answers the calendar. */
	public void setCalendarSubscribed(int calendarId, boolean subscribed, PutRequestCallBack<UserCalendar> callback) {
		call("PUT", "calendars/" + calendarId, params("is_subscribed", subscribed), UserCalendar.class, callback);
	}

	/** Joins the group or leaves it, a change of the current user; the callback hears whether it worked. */
	public void setGroupMembership(int groupId, boolean member, final ResultCallback<Boolean> callback) {
		// Treated as a change of the current user: the listener hears it, and the callback gets
		// true only for a 2xx answer with a User body, so a 2xx with an empty body reports false.
		updateUser("groups/" + groupId + "/membership", params("member", member), new PutRequestCallBack<User>() {
			@Override
			protected void requestResult(@Nullable User user) {
				callback.result(user != null);
			}
		});
	}

	/** One page of the group's members. */
	public void getGroupMembers(int groupId, int page, int perPage, GetRequestCallBack<ResourcesListResource<SimpleUser>> callback) {
		call("GET", query("groups/" + groupId + "/members", "page", page, "per_page", perPage), null, listOf(SimpleUser.class), callback);
	}

	/** The objects of every type whose name or description holds the text. */
	public void search(String text, GetRequestCallBack<ResourcesListResource<Search>> callback) {
		// The text is encoded, so "art & music" goes out as text=art+%26+music.
		call("GET", query("search", "text", text), null, listOf(Search.class), callback);
	}

	public void getCampusLink(int id, GetRequestCallBack<CampusLink> callback) {
		call("GET", "campus_links/" + id, null, CampusLink.class, callback);
	}

	public void getCampusService(int id, GetRequestCallBack<CampusService> callback) {
		call("GET", "campus_services/" + id, null, CampusService.class, callback);
	}

	public void getCampusPoi(int id, GetRequestCallBack<CampusPoi> callback) {
		call("GET", "campus_pois/" + id, null, CampusPoi.class, callback);
	}

	public void getCampusWallThread(int id, GetRequestCallBack<CampusWallThread> callback) {
		// Same path as getSocialGroupThread; only the class Gson reads into differs.
		call("GET", "posts/" + id, null, CampusWallThread.class, callback);
	}

	public void getSocialGroupThread(int id, GetRequestCallBack<SocialGroupThread> callback) {
		call("GET", "posts/" + id, null, SocialGroupThread.class, callback);
	}

	/** A comment of the campus wall, with its thread's id. */
	public void getCampusWallComment(int id, GetRequestCallBack<CampusWallComment> callback) {
		// Unlike threads, comments have a separate path for each wall type.
		call("GET", "campus_comments/" + id, null, CampusWallComment.class, callback);
	}

	/** A comment of a group's wall, with its thread's id. */
	public void getSocialGroupComment(int id, GetRequestCallBack<SocialGroupComment> callback) {
		call("GET", "group_comments/" + id, null, SocialGroupComment.class, callback);
	}

	public void getUserNotifications(int userId, GetRequestCallBack<ResourcesListResource<UserNotification>> callback) {
		// Takes any user id and does not use users/current, so the caller passes the id whose
		// notifications it wants.
		call("GET", "users/" + userId + "/notifications", null, listOf(UserNotification.class), callback);
	}
}
