package com.jalladex.androidutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/** Dialogs, toasts, the keyboard and text helpers. Each may be called from any thread. */
public final class UiHelper {

	private UiHelper() {
	}

	/** Runs the action on the main thread: at once when already there, else posted. */
	public static void runOnMainThread(@NonNull Runnable action) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			action.run();
		} else {
			new Handler(Looper.getMainLooper()).post(action);
		}
	}

	/** A dialog with a message and up to two buttons; without texts the positive button says OK. */
	public static class ConfirmDialogBuilder {

		private final Context context;
		private CharSequence title;
		private CharSequence message;
		private CharSequence positiveButtonText;
		private CharSequence negativeButtonText;
		private Runnable positiveAction;

		public ConfirmDialogBuilder(@NonNull Context context) {
			this.context = context;
		}

		public ConfirmDialogBuilder setTitle(@StringRes int title) {
			return setTitle(context.getString(title));
		}

		public ConfirmDialogBuilder setTitle(String title) {
			this.title = title;
			return this;
		}

		public ConfirmDialogBuilder setMessage(@StringRes int message) {
			return setMessage(context.getString(message));
		}

		public ConfirmDialogBuilder setMessage(String message) {
			this.message = message;
			return this;
		}

		public ConfirmDialogBuilder setPositiveButtonText(@StringRes int text) {
			return setPositiveButtonText(context.getString(text));
		}

		public ConfirmDialogBuilder setPositiveButtonText(String text) {
			this.positiveButtonText = text;
			return this;
		}

		public ConfirmDialogBuilder setNegativeButtonText(@StringRes int text) {
			return setNegativeButtonText(context.getString(text));
		}

		public ConfirmDialogBuilder setNegativeButtonText(String text) {
			this.negativeButtonText = text;
			return this;
		}

		public ConfirmDialogBuilder setPositiveAction(@Nullable Runnable action) {
			this.positiveAction = action;
			return this;
		}

		AlertDialog build() {
			AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
					.setPositiveButton(positiveButtonText != null ? positiveButtonText : context.getString(android.R.string.ok), (dialog, which) -> {
						if (positiveAction != null) positiveAction.run();
					});
			if (negativeButtonText != null) {
				builder.setNegativeButton(negativeButtonText, null);
			}
			return builder.create();
		}
	}

	public static void showDialog(@NonNull final ConfirmDialogBuilder builder) {
		runOnMainThread(() -> builder.build().show());
	}

	public static void showToast(@NonNull final Context context, @StringRes final int message) {
		runOnMainThread(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
	}

	public static void showKeyboard(@NonNull Activity activity, @NonNull View view) {
		view.requestFocus();
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideKeyboard(@NonNull Activity activity, @NonNull View view) {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static CharSequence fromHtml(String html) {
		return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
	}

	public static Drawable getDrawable(@NonNull Context context, @DrawableRes int drawableRes) {
		return context.getDrawable(drawableRes);
	}

	public static void setBackground(@NonNull final View view, @Nullable final Drawable background) {
		runOnMainThread(() -> view.setBackground(background));
	}
}
