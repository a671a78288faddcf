package com.jalladex.view.page;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.view.MainView;
import com.jalladex.view.PageContext;

/**
 * A page's life: the main view builds its view, shows it and finally kills it. Methods that touch
 * views post themselves to the main thread, so request callbacks may call them.
 */
public abstract class ReadyPage extends AbstractPage implements PageContext {

	protected final AppController controller;
	protected final PageContext parent;
	protected View view;
	protected volatile boolean killed;
	private View waitView;

	protected ReadyPage(@NonNull PageContext parent) {
		super(parent.getMainView());
		this.parent = parent;
		this.controller = parent.getController();
	}

	@Override
	public AppController getController() {
		return controller;
	}

	@Override
	public MainView getMainView() {
		return mainView;
	}

	public View getView() {
		return view;
	}

	@NonNull
	public abstract AnalyticsContext getAnalyticsCurrentContext();

	protected abstract int getLayoutID();

	protected abstract void initComponents(View view);

	/** Inflates the page frame with the page's own layout inside; the main view calls it once. */
	public final View buildView() {
		LayoutInflater inflater = LayoutInflater.from(controller.getMainActivity());
		view = inflater.inflate(R.layout.page_frame, mainView, false);
		inflater.inflate(getLayoutID(), (ViewGroup) view.findViewById(R.id.page_content), true);
		waitView = view.findViewById(R.id.page_wait_view);
		initFrame(view);
		initComponents(view);
		return view;
	}

	/** Binds the frame around the page's layout, before {@link #initComponents}. */
	void initFrame(View view) {
		view.findViewById(R.id.page_header).setVisibility(View.GONE);
	}

	/** Called once the page's view is on screen. */
	public void viewAdded() {
	}

	public void setWaitViewVisible(final boolean visible) {
		controller.getMainActivity().runOnUiThread(() -> waitView.setVisibility(visible ? View.VISIBLE : View.GONE));
	}

	public void closeSubPage() {
		mainView.closePage(this);
	}

	public void kill() {
		killed = true;
	}

	public boolean isKilled() {
		return killed;
	}
}
