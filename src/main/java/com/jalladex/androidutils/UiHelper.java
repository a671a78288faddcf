/*
 * Helpers for UI work: dialogs, toasts and background changes go through runOnMainThread, so code
 * on a background thread can call them directly. Two builders collect settings and create the
 * AlertDialog only when it is shown: ConfirmDialogBuilder for a message with an optional text
 * field and up to two buttons, ChoiceDialogBuilder for a list of Options that are each logged to
 * analytics before their action runs. The other methods wrap system services, resources and
 * display metrics.
 */
package com.jalladex.androidutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.controller.AppController;
import com.jalladex.controller.ReadyServiceSingleton;
import com.jalladex.controller.service.analytics.AnalyticsButton;

import java.util.ArrayList;
import java.util.List;
import com.jalladex.utils.ResultCallback;

/** Dialogs, toasts, the keyboard and text helpers. Each may be called from any thread. */
public final class UiHelper {

	private UiHelper() {
	}

	/** Runs the action on the main thread: at once when already there, else posted. */
	public static void runOnMainThread(@NonNull Runnable action) {
		// Comparing loopers tells whether this thread is the main thread; running inline there
		// keeps the call synchronous, so a dialog asked for from a click handler is shown before
		// that handler returns.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			action.run();
		} else {
			// The action runs later, after whatever the main thread already has queued.
			new Handler(Looper.getMainLooper()).post(action);
		}
	}

	/** A dialog with a message and up to two buttons; without texts the positive button says OK. */
	public static class ConfirmDialogBuilder {

		private final Context context;
		/**
		 * Unset texts stay null and are passed to AlertDialog.Builder unchanged.
		 */
		private CharSequence title;
		private CharSequence message;
		private CharSequence positiveButtonText;
		private CharSequence negativeButtonText;
		private Runnable positiveAction;

		public ConfirmDialogBuilder(@NonNull Context context) {
			this.context = context;
		}

		public ConfirmDialogBuilder setTitle(@StringRes int title) {
			// The resource is resolved at once with the builder's context, so the stored text is
			// fixed when the setter is called.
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

		/**
		 * Called by showDialog on the main thread. The text field exists only when an input
		 * callback is set, and the positive button falls back to the platform's OK text.
		 */
		AlertDialog build() {
			// With no callback the field stays null, so the positive click skips the callback
			// step.
			final EditText input = inputCallback == null ? null : new EditText(context);
			AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
					.setPositiveButton(positiveButtonText != null ? positiveButtonText : context.getString(android.R.string.ok), (dialog, which) -> {
						// The positive action runs first; only then does the input callback get
						// the field's text.
						if (positiveAction != null) positiveAction.run();
						// An empty field gives null, so "" never reaches the callback; any other
						// text, including spaces alone, is passed as typed.
						if (input != null) inputCallback.result(input.length() == 0 ? null : input.getText().toString());
					});
			if (input != null) {
				input.setHint(inputHint);
				builder.setView(input);
			}
			if (negativeButtonText != null) {
				// The negative button appears only when its text is set, so a negative action
				// without text never runs; with text but no action the button just closes the
				// dialog.
				builder.setNegativeButton(negativeButtonText, negativeAction == null ? null : (dialog, which) -> negativeAction.run());
			}
			// Cancelable defaults to true; see setCancelable.
			return builder.setCancelable(cancelable).create();
		}

		/**
		 * The field's hint; it is read only when an input callback makes build create the field.
		 */
		@StringRes
		private int inputHint;
		private ResultCallback<String> inputCallback;

		public ConfirmDialogBuilder setInputHint(@StringRes int hint) {
			this.inputHint = hint;
			return this;
		}

		/** Adds a text field: the positive button hands its text to the callback, null when empty. */
		public ConfirmDialogBuilder setInputCallback(ResultCallback<String> callback) {
			this.inputCallback = callback;
			return this;
		}

		private Runnable negativeAction;
		/**
		 * Defaults to true, so back presses and outside taps close the dialog unless turned off.
		 */
		private boolean cancelable = true;

		public ConfirmDialogBuilder setNegativeAction(@Nullable Runnable action) {
			this.negativeAction = action;
			return this;
		}

		/** A dialog that is not cancelable closes only through its buttons. */
		public ConfirmDialogBuilder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}
	}

	public static void showDialog(@NonNull final ConfirmDialogBuilder builder) {
		// build runs inside the main-thread action, so the dialog is created and shown on the main
		// thread.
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

	/** Where a choice dialog shows: at the top right like an overflow menu, in the middle, or at the bottom. */
	public enum DialogStyle {
		/**
		 * TOP | END places the window at the top, on the end side: the right in left-to-right
		 * layouts.
		 */
		MULTI_CHOICE_DIALOG_STYLE_OVERFLOW_TOP_RIGHT(Gravity.TOP | Gravity.END),
		MULTI_CHOICE_DIALOG_STYLE_CENTERED(Gravity.CENTER),
		MULTI_CHOICE_DIALOG_STYLE_OVERFLOW_BOTTOM(Gravity.BOTTOM);

		/**
		 * Applied to the dialog window's gravity in ChoiceDialogBuilder.build.
		 */
		final int gravity;

		DialogStyle(int gravity) {
			this.gravity = gravity;
		}
	}

	/** How a choice looks: plain, or red for a choice that destroys something. */
	public enum ButtonStyle {
		LIGHT_NO_BORDERS,
		LIGHT_RED_ROUNDED
	}

	/** A dialog of choices: a chosen one is logged with its analytics button, then runs its action. */
	public static class ChoiceDialogBuilder {

		private final Context context;
		private final DialogStyle style;
		/**
		 * Kept in the order added; an index reported by the dialog is the index into this list.
		 */
		private final List<Option> options = new ArrayList<>();

		public ChoiceDialogBuilder(@NonNull Context context, @NonNull DialogStyle style) {
			this.context = context;
			this.style = style;
		}

		/**
		 * Returns the new Option so its text, style and action can be set by chaining.
		 */
		public Option addOption(@NonNull AnalyticsButton button) {
			Option option = new Option(button);
			options.add(option);
			return option;
		}

		AlertDialog build() {
			// labels[i] is the text of options.get(i), which keeps the click index and the option
			// in step.
			CharSequence[] labels = new CharSequence[options.size()];
			for (int i = 0; i < labels.length; i++) {
				SpannableString label = new SpannableString(context.getString(options.get(i).text));
				if (options.get(i).style == ButtonStyle.LIGHT_RED_ROUNDED) {
					// The destructive colour spans the whole label; plain choices keep the
					// dialog's default text colour.
					label.setSpan(new ForegroundColorSpan(getColor(context, R.color.destructive_choice)), 0, label.length(), 0);
				}
				labels[i] = label;
			}
			AlertDialog dialog = new AlertDialog.Builder(context).setItems(labels, (d, which) -> {
				Option option = options.get(which);
				// Logs the option's button with the page's current analytics context and no item
				// id, then runs the action; an option without an action is still logged.
				ReadyServiceSingleton.logAnalyticsEvent(context, AppController.get(context).getCurrentAnalyticsContext(), option.button, null);
				if (option.action != null) option.action.run();
			}).create();
			// Gravity is set on the created window before show, so the dialog opens in the place
			// the style names.
			dialog.getWindow().setGravity(style.gravity);
			return dialog;
		}
	}

	/** One choice of a {@link ChoiceDialogBuilder}. */
	public static class Option {

		final AnalyticsButton button;
		@StringRes
		int text;
		/**
		 * Choices are plain until setStyle changes them; text stays 0 until setText is called.
		 */
		ButtonStyle style = ButtonStyle.LIGHT_NO_BORDERS;
		@Nullable
		Runnable action;

		Option(AnalyticsButton button) {
			this.button = button;
		}

		public Option setText(@StringRes int text) {
			this.text = text;
			return this;
		}

		public Option setStyle(@NonNull ButtonStyle style) {
			this.style = style;
			return this;
		}

		public Option setAction(@Nullable Runnable action) {
			this.action = action;
			return this;
		}
	}

	public static void showDialog(@NonNull final ChoiceDialogBuilder builder) {
		runOnMainThread(() -> builder.build().show());
	}

	public static int getColor(@NonNull Context context, @ColorRes int color) {
		return context.getColor(color);
	}

	public static void copyToClipboard(@NonNull Context context, String text) {
		((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
	}

	public static Drawable getDrawable(@NonNull Context context, @DrawableRes int drawableRes) {
		return context.getDrawable(drawableRes);
	}

	public static void setBackground(@NonNull final View view, @Nullable final Drawable background) {
		// Posted to the main thread, where views must be changed.
		runOnMainThread(() -> view.setBackground(background));
	}

	public static int getScreenWidth(@NonNull Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(@NonNull Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static LayoutInflater getLayoutInflater(@NonNull Context context) {
		return LayoutInflater.from(context);
	}

	/** The height of an action bar in the context's theme, in pixels. */
	public static int getActionBarHeight(@NonNull Context context) {
		TypedValue value = new TypedValue();
		// resolveRefs is true, so value.data holds the dimension itself and not a reference to it.
		context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true);
		// Converts the theme dimension to whole pixels: 56dp at density 2 gives 112.
		return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
	}

	public static float dpToPx(@NonNull Context context, float dp) {
		// Unrounded: 16dp at density 1.5 gives 24.0, and 10dp at density 1.5 gives 15.0.
		return dp * context.getResources().getDisplayMetrics().density;
	}

	public static void showNoNetworkMessage(@NonNull Context context) {
		// Goes through showToast, so it may be called from a background thread.
		showToast(context, R.string.no_network);
	}
}
