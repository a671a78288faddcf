package com.jalladex.model;

/** The data the app keeps between pages. */
public class Model {

	private final ClientModel clientModel = new ClientModel();

	public ClientModel getClientModel() {
		return clientModel;
	}
}
