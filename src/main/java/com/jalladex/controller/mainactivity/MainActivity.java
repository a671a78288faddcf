package com.jalladex.controller.mainactivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.jalladex.controller.AppController;
import com.jalladex.controller.service.session.listeners.SessionManagerListener;
import com.jalladex.view.MainView;
import com.jalladex.view.page.campusguide.CampusGuidePage;

import java.lang.ref.WeakReference;

/**
 * The app's one activity: it creates the controller and the main view, signs the session in and
 * shows the root page once signed in.
 */
public class MainActivity extends Activity {

	private AppController controller;
	private MainView mainView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		controller = new AppController(this);
		mainView = new MainView(this, controller);
		setContentView(mainView);

		controller.getSessionManager().addListener(new SessionManagerListener() {
			@Override
			public void sessionStateChanged(boolean loggedIn) {
				runOnUiThread(() -> {
					if (loggedIn && mainView.getTopPage() == null) {
						mainView.openPage(new CampusGuidePage(mainView));
					}
				});
			}
		});
		controller.getSessionManager().signIn();
	}

	public AppController getController() {
		return controller;
	}

	public MainView getMainView() {
		return mainView;
	}

	@Override
	public void onBackPressed() {
		if (!mainView.closeTopPage()) {
			super.onBackPressed();
		}
	}

	/**
	 * A main-thread handler that holds its target weakly, so a delayed message does not keep a
	 * closed page alive.
	 */
	public static class WeakHandler<T> extends Handler {

		protected final WeakReference<T> reference;

		public WeakHandler(T target) {
			super(Looper.getMainLooper());
			reference = new WeakReference<>(target);
		}

		/** Sends one message after the delay, replacing any that is still waiting. */
		public void scheduleMessage(long delayMs) {
			removeMessages(0);
			sendEmptyMessageDelayed(0, delayMs);
		}
	}
}
