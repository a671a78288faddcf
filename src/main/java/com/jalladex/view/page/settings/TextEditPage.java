/*
 * Shows an edit field filled with the given text and shaped by the given limits, and brings up the
 * keyboard once the page is shown. On validation it hands the typed text to the subclass's
 * saveValue. The page stays behind a wait view until saveValue answers, then closes on the main
 * thread, whatever the outcome.
 */
package com.jalladex.view.page.settings;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.UiHelper;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.SubPage;

/**
 * Edits one text: a hint, a maximum length, one line or several. Saving hands the text to
 * saveValue, and the page closes once that answers.
 */
public abstract class TextEditPage extends SubPage {

	/**
	 * The starting text, put in the field once by initComponents.
	 */
	private final String value;
	@Nullable
	@StringRes
	private final Integer hint;
	/**
	 * Upper bound on characters, enforced by a length filter on the field.
	 */
	private final int maxLength;
	private final boolean multiLine;
	private EditText editText;

	public TextEditPage(@NonNull PageContext parent, String value, @Nullable @StringRes Integer hint, int maxLength, boolean multiLine) {
		super(parent);
		this.value = value;
		this.hint = hint;
		this.maxLength = maxLength;
		this.multiLine = multiLine;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_text_edit;
	}

	@Override
	protected void initComponents(View view) {
		editText = view.findViewById(R.id.subpage_text_edit_edittext);
		editText.setSingleLine(!multiLine);
		// setFilters replaces any filters from the layout. It runs before setText, so a starting
		// value longer than maxLength is cut too: 2500 characters with maxLength 2000 keep the
		// first 2000.
		editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
		if (hint != null) editText.setHint(hint);
		editText.setText(value);
	}

	@Override
	public void viewAdded() {
		super.viewAdded();
		// The keyboard is requested here, after the view is added, rather than when the components
		// are built.
		UiHelper.showKeyboard(controller.getMainActivity(), editText);
	}

	@Override
	protected void actionValidateButton(@NonNull final ClickAction2 clickAction) {
		UiHelper.hideKeyboard(controller.getMainActivity(), view);
		setWaitViewVisible(true);
		// The answer may come on another thread, so closing and completing the click are moved to
		// the main thread. The result is not read, so a failed save closes the page just the same.
		saveValue(editText.getText().toString(), result -> controller.getMainActivity().runOnUiThread(() -> {
			closeSubPage();
			clickAction.complete();
		}));
	}

	/** Saves the text and then calls the callback, whatever the outcome. */
	protected abstract void saveValue(String newValue, ResultCallback<Void> callback);
}
