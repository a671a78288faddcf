/*
 * Wraps a link previews block so a layout file can place it: the constructor that layout inflation
 * calls makes the block and adds its view as the only child, and setParams binds through to the
 * block, which hides itself when it has no links.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** A {@link UIBLinkPreviewsGroup} as a view, for layouts. */
public class UIBVLinkPreviewsGroup extends FrameLayout {

	private final UIBLinkPreviewsGroup block;

	public UIBVLinkPreviewsGroup(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		block = UIBlocksContainer.createUIBlock(context, UIBLinkPreviewsGroup.class);
		addView(block.getInflatedView());
	}

	public void setParams(@NonNull UIBLinkPreviewsGroup.Params params) {
		block.setParams(params);
	}
}
