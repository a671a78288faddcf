/*
 * Splits the filter into a bar and a list page that work through shared state. FormFilterPicker
 * adds the bar after a page's header, keeps the options that loadOptions supplies, and builds a
 * FormFilterPage when tapped. The page reads the picker's options in initComponents. Picking a row
 * updates the picker, calls onFormSelected and closes the page.
 */
package com.jalladex.view.page.formfilter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.UiHelper;
import com.jalladex.androidutils.view.listeners.ClickAction;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.androidutils.view.uicomponents.recyclerview.RecyclerItemEvents;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.view.MainView;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.AbstractSubPage;
import com.jalladex.view.page.list.ListPage;
import com.jalladex.view.uicomponents.UIBRowAdapter;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBLeftIconRowItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Lets the user pick one form, or all forms, to filter a list by. The first row stands for all
 * forms; a check marks the current choice. Picking a row closes the page.
 */
public abstract class FormFilterPage extends ListPage {

	/**
	 * Shared with the bar: the page reads its options and text from it and tells it the choice.
	 */
	private final FormFilterPicker picker;
	/**
	 * Null means all forms are the current choice.
	 */
	@Nullable
	private final Integer selectedFormId;

	public FormFilterPage(@NonNull PageContext pageContext, @NonNull FormFilterPicker picker, @Nullable Integer selectedFormId) {
		super(pageContext);
		this.picker = picker;
		this.selectedFormId = selectedFormId;
	}

	/** Called with the picked form's id, null for all forms. */
	protected abstract void onFormSelected(@Nullable Integer selectedFormId);

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.FORM_FILTER;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.filter_by_form;
	}

	@NonNull
	@Override
	protected RecyclerItemEvents createAdapter() {
		return new UIBRowAdapter(controller.getMainActivity(), UIBLeftIconRowItem.Params.class);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void initComponents(View view) {
		super.initComponents(view);
		// The all-forms row goes first, followed by the options in the picker's order.
		adapter.addItem(createRow(null));
		for (FormOption option : picker.options) {
			adapter.addItem(createRow(option));
		}
		adapter.notifyDataSetChanged();
	}

	private AbstractUIBParams createRow(@Nullable final FormOption option) {
		// The all-forms row carries a null id, and every report of that row carries null too.
		final Integer formId = option == null ? null : option.id;
		// Objects.equals treats two nulls as equal, so with no form chosen the all-forms row gets
		// the check; the other rows get 0 for the icon resource.
		return new UIBLeftIconRowItem.Params(controller.getMainActivity())
				.setTitle(option == null ? picker.allFormsText : option.name)
				.setIconImageResId(Objects.equals(formId, selectedFormId) ? R.drawable.ic_check : 0)
				.setOnClickListener(new ClickAction(AnalyticsButton.ROW_SELECTION) {
					@Override
					public void onClickImpl(View view, @NonNull ClickAction2 clickAction2) {
						// Order: the click completes with the id, the bar shows the choice, the
						// subclass hears of it, and only then does the page close.
						clickAction2.complete(formId);
						picker.select(option);
						onFormSelected(formId);
						closeSubPage();
					}
				});
	}

	/** A form to filter by. */
	public static class FormOption {

		final int id;
		final String name;

		public FormOption(int id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	/**
	 * A bar under a page's header that shows the chosen form's name, or the text for all forms, and
	 * opens the filter page when tapped. It starts hidden; the page shows it once there is a choice
	 * to make. Picking a form also puts its name in the page's title.
	 */
	public abstract static class FormFilterPicker {

		private final AbstractSubPage page;
		private final String allFormsText;
		private final TextView pickerView;
		/**
		 * Empty until setOptions is called; a filter page built before then shows only the
		 * all-forms row.
		 */
		private List<FormOption> options = new ArrayList<>();

		public FormFilterPicker(@NonNull final MainView mainView, @NonNull AbstractSubPage page, @NonNull String allFormsText) {
			this.page = page;
			this.allFormsText = allFormsText;
			View header = page.getView().findViewById(R.id.page_header);
			ViewGroup headerParent = (ViewGroup) header.getParent();
			// Inflated with the parent for its layout params but not attached; addView below
			// places it.
			pickerView = (TextView) LayoutInflater.from(mainView.getContext()).inflate(R.layout.form_filter_picker, headerParent, false);
			pickerView.setText(allFormsText);
			// The dp value is turned into pixels: 4 dp on a screen of density 3.0 gives an
			// elevation of 12.
			pickerView.setElevation(getHeaderElevation() * mainView.getResources().getDisplayMetrics().density);
			pickerView.setOnClickListener(new ClickAction(AnalyticsButton.ROW_SELECTION) {
				@Override
				public void onClickImpl(View view, @NonNull ClickAction2 clickAction2) {
					mainView.openPage(createFilterPage());
					clickAction2.complete();
				}
			});
			// The header's index plus one puts the bar directly under the header among its
			// siblings.
			headerParent.addView(pickerView, headerParent.indexOfChild(header) + 1);
		}

		/** The bar's elevation in dp. */
		protected float getHeaderElevation() {
			return 4f;
		}

		protected abstract FormFilterPage createFilterPage();

		/** Loads the options and hands them to {@link #setOptions}. */
		protected abstract void loadOptions();

		/**
		 * Refreshing means asking for the options again through loadOptions.
		 */
		public void refresh() {
			loadOptions();
		}

		public void setOptions(@NonNull List<FormOption> options) {
			this.options = options;
		}

		public void setVisible(final boolean visible) {
			// Posted to the main thread, so callers on any thread may toggle the bar.
			UiHelper.runOnMainThread(() -> pickerView.setVisibility(visible ? View.VISIBLE : View.GONE));
		}

		void select(@Nullable FormOption option) {
			pickerView.setText(option == null ? allFormsText : option.name);
			// Only a chosen form sets the title; choosing all forms changes the bar but leaves the
			// title as it was.
			if (option != null) page.setTitleComponentText(option.name);
		}
	}
}
