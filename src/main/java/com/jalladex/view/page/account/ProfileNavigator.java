/*
 * Opens the client's password help address in the browser through the controller. It does nothing
 * when no client is loaded or the address is empty.
 */
package com.jalladex.view.page.account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.AppController;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.utils.StringUtils;
import com.jalladex.view.PageContext;

/** Navigation out of the profile to the account's help pages. */
public final class ProfileNavigator {

	private ProfileNavigator() {
	}

	/** Opens the school's password help page in the browser. */
	public static void openForgotPassword(@NonNull AppController controller, @Nullable String username, @NonNull PageContext from) {
		Client client = controller.getModel().getClientModel().getClient();
		// No client or an empty address ends the call silently, with no error shown to the user.
		if (client == null || StringUtils.isNullOrEmpty(client.forgot_password_url)) return;
		controller.openUrl(client.forgot_password_url);
	}
}
