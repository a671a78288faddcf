/*
 * Collects the current password and a new one typed twice, checks them on the device, and sends a
 * change request through the API client. initComponents binds the three text fields and a
 * forgot-password link, viewAdded raises the keyboard on the current-password field, and
 * actionValidateButton runs the checks in a fixed order before any network call. The request's
 * callback moves onto the UI thread to show the outcome and complete the click action.
 */
package com.jalladex.view.page.settings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.UiHelper;
import com.jalladex.androidutils.UiHelper.ConfirmDialogBuilder;
import com.jalladex.androidutils.view.listeners.ClickAction;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.SubPage;
import com.jalladex.view.page.account.ProfileNavigator;

public class ChangePasswordPage extends SubPage {

	private TextView	currentPasswordView;
	private TextView	newPasswordView;
	private TextView	confirmPasswordView;

	public ChangePasswordPage(PageContext pageContext) {
		super(pageContext);
	}

	@Override
	public int getLayoutID() {
		return R.layout.subpage_user_profile_edit_password;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.change_password;
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.CHANGE_PASSWORD;
	}
	
	@Override
	public void initComponents(View rootView) {

		currentPasswordView = (TextView)rootView.findViewById(R.id.subpage_user_profile_edit_password_current_textview);
		newPasswordView     = (TextView)rootView.findViewById(R.id.subpage_user_profile_edit_password_new_textview);
		confirmPasswordView = (TextView)rootView.findViewById(R.id.subpage_user_profile_edit_password_confirm_textview);

		rootView.findViewById(R.id.subpage_user_profile_edit_password_forgot_password_button).setOnClickListener(new ClickAction(AnalyticsButton.FORGOT_PASSWORD_BUTTON) {
			@Override
			public void onClickImpl(View v, @NonNull ClickAction2 actionCallback) {
				ProfileNavigator.openForgotPassword(controller, null, controller.getNavigationContext());
				actionCallback.complete();
			}
		});

		// The wait view starts hidden and is shown only while a change request is in flight.
		setWaitViewVisible(false);
	}

	@Override
	public void viewAdded() {
		super.viewAdded();
		// Focuses the current-password field first, since it is the first value the user must
		// enter.
		UiHelper.showKeyboard(controller.getMainActivity(), currentPasswordView);
	}
	
	@Override
	protected void actionValidateButton(@NonNull final ClickAction2 clickAction) {

		// Each failed check shows a dialog, completes the click action and returns, so at most one
		// message appears per tap; for example, new "abc" and confirm "abd" report a mismatch
		// before length is ever checked.
		if (!newPasswordView.getText().toString().equals(confirmPasswordView.getText().toString())) {
			UiHelper.showDialog(new ConfirmDialogBuilder(controller.getMainActivity()).setMessage(R.string.passwords_do_not_match));
			clickAction.complete();
			return;
		}
		
		if (newPasswordView.getText().toString().equals(currentPasswordView.getText().toString())) {
			UiHelper.showDialog(new ConfirmDialogBuilder(controller.getMainActivity()).setMessage(R.string.passwords_identical));
			clickAction.complete();
			return;
		}
		
		// Compares the new text's char count: "abcde" (5) is rejected, "abcdef" (6) passes.
		if (newPasswordView.getText().toString().length() < 6) {
			UiHelper.showDialog(new ConfirmDialogBuilder(controller.getMainActivity()).setMessage(R.string.password_too_short));
			clickAction.complete();
			return;
		}
		
		// Runs only after every local check has passed, so the wait view never shows for input
		// rejected on the device.
		UiHelper.hideKeyboard(controller.getMainActivity(), view);
		setWaitViewVisible(true);
		
		final PutRequestCallBack callback = new PutRequestCallBack() {
			public void onResult(final User user, final int statusCode, final String errorMessage) {
				controller.getMainActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A null user means the change did not succeed; a status code of -1 shows
						// no dialog here, and any other code is reported as a wrong current
						// password.
						if (user == null) {
							// wrong current password
							if (statusCode != -1) {
								UiHelper.showDialog(new ConfirmDialogBuilder(controller.getMainActivity()).setMessage(R.string.incorrect_password));
							}
						} else {
							UiHelper.showDialog(new ConfirmDialogBuilder(controller.getMainActivity()).setMessage(R.string.password_successfully_changed));
							closeSubPage();
						}
						
						// Reached on every branch of run, so the click action is completed once a
						// result arrives.
						clickAction.complete();
					}
				});
				
				setWaitViewVisible(false);
			}

			@Override
			public void requestResult(Object result, int statusCode, String executionErrorMessage) {
				// The API returns an untyped result, which is cast to User and passed to onResult.
				onResult((User) result, statusCode, executionErrorMessage);
			}
		};
			
		// New password is the first argument and the current password the second.
		controller.getApiClient().changePassword(newPasswordView.getText().toString(), currentPasswordView.getText().toString(), callback);
	}
}
