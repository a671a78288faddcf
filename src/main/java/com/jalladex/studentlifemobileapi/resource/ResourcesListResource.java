/*
 * Wraps one page of list items.
 */
package com.jalladex.studentlifemobileapi.resource;

import java.util.ArrayList;
import java.util.List;

/** One page of a list answer. */
public class ResourcesListResource<T> {

	public List<T> resourcesList = new ArrayList<>();

	/**
	 * Stores the given list itself, not a copy; null leaves the field null.
	 */
	public ResourcesListResource(List<T> resourcesList) {
		this.resourcesList = resourcesList;
	}
}
