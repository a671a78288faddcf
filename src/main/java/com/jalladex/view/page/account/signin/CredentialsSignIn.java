/*
 * Shows a credentials dialog on the main thread and answers through the callback. Signing in
 * answers the typed fields, and cancelling the dialog answers null. The user name field starts
 * from the integration service's academic account when one exists.
 */
package com.jalladex.view.page.account.signin;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.UiHelper;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.integration.IntegrationAuthResult;
import com.jalladex.controller.service.integration.IntegrationService;
import com.jalladex.studentlifemobileapi.resource.AcademicAccount;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.utils.ResultCallback;

/** Asks the user for the user name and password of the integration. */
public final class CredentialsSignIn {

	private CredentialsSignIn() {
	}

	/**
	 * Shows a dialog with the two fields, the user name of the connected account filled in; signing
	 * in answers what the user typed, cancelling answers null.
	 */
	public static void requestCredentials(@NonNull final AppController controller, @NonNull final IntegrationService syncService, @NonNull final IntegrationData data, @NonNull final ResultCallback<IntegrationAuthResult> callback) {
		// Posted to the main thread, so callers on request threads can use it.
		UiHelper.runOnMainThread(() -> {
			Activity activity = controller.getMainActivity();
			// Inflated with no parent, because the dialog takes the form as its content view.
			View form = activity.getLayoutInflater().inflate(R.layout.dialog_integration_credentials, null);
			final EditText username = form.findViewById(R.id.dialog_integration_credentials_username);
			final EditText password = form.findViewById(R.id.dialog_integration_credentials_password);
			AcademicAccount account = syncService.getAcademicAccount();
			if (account != null) username.setText(account.username);
			// Sign in answers once with both fields. Cancel and the back key both cancel the
			// dialog, and the cancel listener then answers null, so each way out answers the
			// callback once.
			new AlertDialog.Builder(activity)
					.setTitle(activity.getString(R.string.connect_with_x, data.integration_short_name))
					.setView(form)
					.setPositiveButton(R.string.sign_in, (dialog, which) -> callback.result(new IntegrationAuthResult(username.getText().toString(), password.getText().toString())))
					.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel())
					.setOnCancelListener(dialog -> callback.result(null))
					.show();
		});
	}
}
