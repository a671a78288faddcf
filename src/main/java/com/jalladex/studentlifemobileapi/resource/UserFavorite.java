/*
 * Carries a favorite whose object arrives as raw JSON. getObjAsCampusLink turns that JSON into a
 * CampusLink on demand, only when obj_type says it is one.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * A thing the user may keep among their favorites: its type, its id and the object itself. A saved
 * favorite has an id; one the app only offers has none.
 */
public class UserFavorite {
	/** The type of a campus link. */
	public static final int OBJ_TYPE_CAMPUS_LINK = 1;

	public Integer		id;
	public int			obj_type;
	public int			obj_id;
	public JsonObject	obj;

	/** The object as a campus link, or null when it is no campus link. */
	@Nullable
	public CampusLink getObjAsCampusLink() {
		// Parses anew with a fresh Gson on each call, so each call returns a separate object; a
		// null obj gives null.
		return obj_type == OBJ_TYPE_CAMPUS_LINK && obj != null ? new Gson().fromJson(obj, CampusLink.class) : null;
	}
}
