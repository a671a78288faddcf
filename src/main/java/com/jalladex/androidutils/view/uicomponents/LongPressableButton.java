/*
 * Button that reports long presses only: the installed long-click listener calls the given
 * listener and returns true, consuming the press. A short tap does nothing unless a click listener
 * is set separately.
 */
package com.jalladex.androidutils.view.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.annotation.NonNull;

/** A button that acts only once it has been pressed long, so a brush against it does nothing. */
public class LongPressableButton extends Button {

	/** Hears a long press held until the end. */
	public interface OnLongPressAchievedListener {
		void onLongPressAchieved();
	}

	public LongPressableButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnLongPressAchievedListener(@NonNull final OnLongPressAchievedListener listener) {
		setOnLongClickListener(view -> {
			listener.onLongPressAchieved();
			return true;
		});
	}
}
