/*
 * Runs a page's life for the main view. buildView inflates the shared frame with the page's layout
 * inside and binds the frame, then the components; viewAdded follows once the page is on screen,
 * and kill ends it. While alive, the page records each listener it adds to the session, model and
 * schedule services, and kill removes them all. Refreshes and setters hop to the main thread and
 * can land after the page closed. The killed flag, set first in kill, makes refreshes that were
 * already posted skip their UI work.
 */
package com.jalladex.view.page;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.controller.service.reschedule.listeners.ScheduleListener;
import com.jalladex.controller.service.session.listeners.SessionManagerListener;
import com.jalladex.model.listeners.ModelChangeListener;
import com.jalladex.view.MainView;
import com.jalladex.view.PageContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's life: the main view builds its view, shows it and finally kills it. Methods that touch
 * views post themselves to the main thread, so request callbacks may call them.
 */
public abstract class ReadyPage extends AbstractPage implements PageContext {

	/** Page animations: none, or a fade. */
	public static final int ANIMATION_NONE = 0;
	public static final int ANIMATION_FADE = 4;

	protected final AppController controller;
	protected final PageContext parent;
	/**
	 * Null until buildView runs; after that it holds the root of the frame.
	 */
	protected View view;
	/**
	 * Volatile, so the write in kill is seen by reads on other threads, such as request callbacks
	 * calling refreshUI.
	 */
	protected volatile boolean killed;
	private View waitView;
	/**
	 * Kept so kill can take each listener back off the shared service it was added to.
	 */
	private final List<SessionManagerListener> sessionListeners = new ArrayList<>();
	private final List<ModelChangeListener> modelListeners = new ArrayList<>();
	private final List<ScheduleListener> scheduleListeners = new ArrayList<>();

	protected ReadyPage(@NonNull PageContext parent) {
		// The main view and controller come from the parent, so a page opened from another page
		// shares its main view and controller.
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
		// Inflated against the main view for its layout parameters but not attached here; the
		// returned view is attached by the caller.
		view = inflater.inflate(R.layout.page_frame, mainView, false);
		inflater.inflate(getLayoutID(), (ViewGroup) view.findViewById(R.id.page_content), true);
		waitView = view.findViewById(R.id.page_wait_view);
		if (isTransparent()) view.setBackground(null);
		// Frame first, then components, so a page's initComponents finds the header already bound.
		initFrame(view);
		initComponents(view);
		return view;
	}

	/** Binds the frame around the page's layout, before {@link #initComponents}. */
	void initFrame(View view) {
		view.findViewById(R.id.page_header).setVisibility(View.GONE);
	}

	/** How the page's view comes in: {@link #ANIMATION_NONE} or {@link #ANIMATION_FADE}. */
	public int getInAnimation() {
		return ANIMATION_NONE;
	}

	/** How the page's view goes away when the page closes. */
	public int getOutAnimation() {
		return ANIMATION_NONE;
	}

	/** A transparent page has no background of its own and leaves the page below it showing. */
	public boolean isTransparent() {
		return false;
	}

	/** Called once the page's view is on screen. */
	public void viewAdded() {
	}

	public void setWaitViewVisible(final boolean visible) {
		// Needs buildView to have run, because waitView comes from the frame.
		controller.getMainActivity().runOnUiThread(() -> waitView.setVisibility(visible ? View.VISIBLE : View.GONE));
	}

	/**
	 * Reloads the page: {@link #refreshUIImpl} loads what the page needs and runs its argument once
	 * done. By default it only runs {@link #refreshUIRun} on the main thread.
	 */
	public void refreshUI() {
		if (killed) return;
		// A no-op follow-up, since a plain refresh has nothing to run once loading ends.
		refreshUIImpl(() -> {
		});
	}

	protected void refreshUIImpl(@NonNull Runnable onRefreshReady) {
		controller.getMainActivity().runOnUiThread(() -> {
			// The page may be killed between posting and running. The UI work is then skipped, but
			// the follow-up still runs.
			if (!killed) refreshUIRun();
			onRefreshReady.run();
		});
	}

	/** Binds the page's views to what it holds; runs on the main thread. */
	protected void refreshUIRun() {
	}

	public void closeSubPage() {
		mainView.closePage(this);
	}

	/** Closes the page on the app's own account (a timer ran out, a setting is missing), not the user's. */
	public void closeSubPageAsAutomaticAction() {
		closeSubPage();
	}

	/** Closes the page after a failed load, telling the user why. */
	public void closeSubPageWithHttpErrorCode(int httpCode) {
		controller.showRequestError(httpCode);
		closeSubPage();
	}

	/** Listens to the session while the page lives. */
	protected void addSessionManagerListener(@NonNull SessionManagerListener listener) {
		sessionListeners.add(listener);
		controller.getSessionManager().addListener(listener);
	}

	/** Listens to the model while the page lives. */
	protected void addModelListener(@NonNull ModelChangeListener listener) {
		modelListeners.add(listener);
		controller.getModel().addListener(listener);
	}

	/** Listens to the user's schedule while the page lives. */
	protected void addScheduleListener(@NonNull ScheduleListener listener) {
		scheduleListeners.add(listener);
		controller.getScheduleController().addListener(listener);
	}

	/** Ends the page: its listeners are removed. */
	public void kill() {
		// Set before the listeners come off, so a refresh posted earlier and run afterward sees
		// it.
		killed = true;
		for (SessionManagerListener listener : sessionListeners) controller.getSessionManager().removeListener(listener);
		for (ModelChangeListener listener : modelListeners) controller.getModel().removeListener(listener);
		for (ScheduleListener listener : scheduleListeners) controller.getScheduleController().removeListener(listener);
	}

	public boolean isKilled() {
		return killed;
	}

	/** Tells the page apart from other pages: its class name; a page showing one of several things adds which. */
	public String getPageUniqueID() {
		// Example: two open instances of one class answer the same name unless a subclass adds to
		// it.
		return getClass().getName();
	}

	/** How the window fits the keyboard while the page is on top: a {@code SOFT_INPUT_} mode of WindowManager.LayoutParams. */
	protected int getSoftInputMode() {
		return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED;
	}

	/** Gives the window the page's keyboard mode; the main view calls it when the page comes on top. */
	public void applySoftInputMode() {
		controller.getMainActivity().getWindow().setSoftInputMode(getSoftInputMode());
	}
}
