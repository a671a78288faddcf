/*
 * Model sets this each time it holds a school's data, including when the school is cleared.
 */
package com.jalladex.model;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.Client;

/** The chosen school's app client. */
public class ClientModel {

	@Nullable
	private Client client;

	@Nullable
	public Client getClient() {
		return client;
	}

	public void setClient(@Nullable Client client) {
		this.client = client;
	}
}
