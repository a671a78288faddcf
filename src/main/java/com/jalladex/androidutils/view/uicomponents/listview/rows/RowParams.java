/*
 * Holds the settings of one list row and fills them through a chained Builder.
 */
package com.jalladex.androidutils.view.uicomponents.listview.rows;

import com.jalladex.androidutils.ImageUtils;

/** What a row shows; made with its {@link Builder}. */
public class RowParams {
	public RowType rowType;
	/** The icon's width and height, in dp. */
	public int iconSize;
	public boolean showDivider;
	public ImageUtils.UrlImageSource icon;
	public String title;
	public String subtitle;

	public static class Builder {

		/**
		 * build() returns this same instance every time. Setters called after build therefore
		 * still change params already handed out, and repeated builds share one object.
		 */
		private final RowParams params = new RowParams();

		public Builder setRowType(RowType rowType) {
			params.rowType = rowType;
			return this;
		}

		public Builder setIconSize(int iconSize) {
			params.iconSize = iconSize;
			return this;
		}

		public Builder setShowDivider(boolean showDivider) {
			params.showDivider = showDivider;
			return this;
		}

		public Builder setIcon(ImageUtils.UrlImageSource icon) {
			params.icon = icon;
			return this;
		}

		public Builder setTitle(String title) {
			params.title = title;
			return this;
		}

		public Builder setSubtitle(String subtitle) {
			params.subtitle = subtitle;
			return this;
		}

		public RowParams build() {
			return params;
		}
	}
}
