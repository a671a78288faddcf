package com.jalladex.studentlifemobileapi;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalladex.AppUrls;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.SchoolClientData;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.RequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback.DeleteRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.tuple.Triple;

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

	private static final Gson GSON = new Gson();

	private final Context context;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final AtomicInteger pendingRequests = new AtomicInteger();

	public ApiClient(Context context) {
		this.context = context.getApplicationContext();
	}

	/** True while no request is queued or running. */
	public boolean isIdle() {
		return pendingRequests.get() == 0;
	}

	public void getCurrentUser(GetRequestCallBack<User> callback) {
		call("GET", "users/current", null, User.class, callback);
	}

	public void changePassword(String newPassword, String currentPassword, PutRequestCallBack callback) {
		call("PUT", "users/current/password", params("new_password", newPassword, "current_password", currentPassword), User.class, callback);
	}

	static Map<String, Object> params(Object... keysAndValues) {
		Map<String, Object> map = new HashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	static Type listOf(Class<?> itemClass) {
		return TypeToken.getParameterized(List.class, itemClass).getType();
	}

	/** A path with its query: null values are left out. */
	static String query(String path, Object... keysAndValues) {
		StringBuilder builder = new StringBuilder(path);
		char separator = '?';
		for (int i = 0; i < keysAndValues.length; i += 2) {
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
		pendingRequests.incrementAndGet();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Object result = null;
				int status = -1;
				String message = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(AppUrls.getApiBaseUrl(context) + path).openConnection();
					connection.setRequestMethod(method);
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(30000);
					if (body != null) {
						connection.setDoOutput(true);
						connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
						try (OutputStream out = connection.getOutputStream()) {
							out.write(GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
						}
					}
					status = connection.getResponseCode();
					boolean success = status >= 200 && status < 300;
					String text = read(success ? connection.getInputStream() : connection.getErrorStream());
					if (!success) {
						message = text;
					} else if (!text.isEmpty() && resultType != Void.class) {
						result = GSON.fromJson(text, resultType);
						if (result instanceof List) {
							result = new ResourcesListResource((List) result);
						}
					}
				} catch (IOException | RuntimeException e) {
					result = null;
					message = e.toString();
				} finally {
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
		if (in == null) return "";
		try (InputStream stream = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = stream.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		}
	}

	/** Hears the calls that change the current user: the session sets it. */
	public interface UserUpdateListener {
		void userUpdateStarted();

		/** Called after the call's own callback. */
		void userUpdateAnswered();
	}

	private UserUpdateListener userUpdateListener;

	public void setUserUpdateListener(UserUpdateListener listener) {
		userUpdateListener = listener;
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	private void updateUser(String path, Object body, @Nullable final RequestCallBack callback) {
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
		call("GET", query("schools", "search", text), null, listOf(School.class), callback);
	}

	/** The school's client, the school and its integrations, or null when they cannot be loaded. */
	public void getSchoolClientData(int schoolId, final ResultCallback<Triple<Client, School, List<IntegrationData>>> callback) {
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
		updateUser("users/current/tos_acceptance", params("tos_last_edit_epoch", tosVersion), callback);
	}

	/** 1 shows the user's groups to others, 0 hides them. */
	public void putUserMembershipVisibility(int visible) {
		updateUser("users/current/membership_visibility", params("visible", visible), null);
	}

	public void putGroupMembershipVisibility(int groupId, boolean visible, PutRequestCallBack<SocialGroup> callback) {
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

	public void deleteCurrentUser(String reason, DeleteRequestCallBack<User> callback) {
		call("DELETE", query("users/current", "reason", reason), null, Void.class, callback);
	}

	public void updateFirstName(String firstName, PutRequestCallBack<User> callback) {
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
		updateUser("users/current/cover_photo", params("image", Base64.encodeToString(image, Base64.NO_WRAP)), null);
	}

	public void putAvatar(byte[] image) {
		updateUser("users/current/avatar", params("image", Base64.encodeToString(image, Base64.NO_WRAP)), null);
	}
}
