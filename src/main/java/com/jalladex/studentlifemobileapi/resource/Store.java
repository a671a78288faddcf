/*
 * Carries a store's profile and place, and builds its one-line location text.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import com.jalladex.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/** A store or organization on or near campus: it hosts deals and offers jobs. */
public class Store {
	public int		id;
	public String	name;
	public String	description;
	public String	logo_url;
	public String	address;
	public String	city;
	public double	latitude;
	public double	longitude;

	/** The address and the city, joined by a comma; either is left out when empty. */
	public static String getLocationString(@NonNull Store store) {
		List<String> parts = new ArrayList<>();
		// With address "12 Main St" and an empty city, the result is "12 Main St"; with both set,
		// it is "12 Main St, Springfield"; with neither, it is an empty text.
		for (String part : new String[] {store.address, store.city}) {
			if (!StringUtils.isNullOrEmpty(part)) parts.add(part);
		}
		return StringUtils.join(parts, ", ");
	}
}
