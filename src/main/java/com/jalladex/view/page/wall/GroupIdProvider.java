package com.jalladex.view.page.wall;

import androidx.annotation.Nullable;

/** A page that names the group whose wall it shows. */
public interface GroupIdProvider {

	/** The group's id; null for none. */
	@Nullable
	Integer getGroupId();
}
