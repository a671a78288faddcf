/*
 * Hosts the whole app in one MainView. onCreate makes the controller first, since MainView takes
 * it, then registers a session listener before starting, so a sign-in begun by showStart is heard.
 * A sign-in replaces every page with the root page and the prompts above it. logout signs out,
 * forgets the school and runs the start again, which then opens the intro page. Back presses close
 * the top page, except while the terms prompt is open.
 */
package com.jalladex.controller.mainactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.jalladex.controller.AppController;
import com.jalladex.controller.service.session.listeners.SessionManagerListener;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.page.ReadyPage;
import com.jalladex.view.page.campusguide.CampusGuidePage;
import com.jalladex.view.page.onboarding.SubPage;
import com.jalladex.view.page.onboarding.intro.IntroPage;
import com.jalladex.view.page.settings.TermsAcceptancePage;

import java.lang.ref.WeakReference;

/**
 * The app's one activity: it creates the controller and the main view, then starts: with no school
 * chosen yet it shows the school step; with one, it signs the session in and shows the root page
 * once signed in.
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
				// runOnUiThread keeps the page change on the main thread whichever thread the
				// session reports from, and runs it at once when already there.
				if (loggedIn) runOnUiThread(() -> showRootPage());
			}
		});
		showStart();
	}

	/** Signs in with the school chosen before, or shows the school step when none was chosen. */
	private void showStart() {
		// A true result means a stored school was restored into the model.
		if (controller.getModel().restoreSchool(this)) {
			// The school's client (its terms) may have changed since it was stored.
			controller.getApiClient().getClient(controller.getModel().getClientModel().getClient().id, new GetRequestCallBack<Client>() {
				@Override
				protected void requestResult(@Nullable Client client) {
					if (client != null) controller.getModel().setClient(MainActivity.this, client);
				}
			});
			// Sign-in starts without waiting for the client answer.
			controller.getSessionManager().signIn();
		} else {
			mainView.openPage(new IntroPage(mainView));
		}
	}

	/**
	 * The start pages give way to the root page. The onboarding steps, on the first sign-in of the
	 * install, and the terms prompt, when needed, open over it, so the user meets the prompt first,
	 * then the steps, and the root page once they close.
	 */
	private void showRootPage() {
		closeAllPages();
		mainView.openPage(new CampusGuidePage(mainView));
		SubPage.showIfNeeded(mainView);
		TermsAcceptancePage.showPromptIfNeeded(mainView);
	}

	/** Signs out, forgets the chosen school and goes back to the school step; any thread may call it. */
	public void logout() {
		runOnUiThread(() -> {
			controller.getSessionManager().signOut();
			// Clearing the school before showStart makes restoreSchool find none, so the intro
			// page opens.
			controller.getModel().clearSchool(this);
			closeAllPages();
			showStart();
		});
	}

	private void closeAllPages() {
		// Relies on closePage removing the page from the top; a page that stayed would keep this
		// loop running.
		for (ReadyPage page; (page = mainView.getTopPage()) != null; ) {
			mainView.closePage(page);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		controller.onActivityResult(requestCode, resultCode, data);
	}

	public AppController getController() {
		return controller;
	}

	public MainView getMainView() {
		return mainView;
	}

	@Override
	public void onBackPressed() {
		// The terms prompt stays until it is accepted or declined.
		if (mainView.getTopPage() instanceof TermsAcceptancePage) return;
		// False means no page was closed, so the default behaviour finishes the activity.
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
			// The target is held weakly, so subclasses must handle reference.get() returning null
			// once it has been collected.
			reference = new WeakReference<>(target);
		}

		/** Sends one message after the delay, replacing any that is still waiting. */
		public void scheduleMessage(long delayMs) {
			// Every message uses what 0, so removing them first leaves only the newest one
			// pending.
			removeMessages(0);
			sendEmptyMessageDelayed(0, delayMs);
		}
	}
}
