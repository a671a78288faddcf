/*
 * Asks the system connectivity service for the active network on every call, with nothing cached;
 * no active network, or one not yet connected, answers false.
 */
package com.jalladex.controller.service.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The device's network connection. */
public class NetworkController {

	private final Context context;

	public NetworkController(Context context) {
		this.context = context;
	}

	public boolean isConnected() {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return network != null && network.isConnected();
	}
}
