/*
 * Keeps a stack of pages in a MainViewPagesContainer and mirrors it in the frame's children.
 * openPage pushes a page and adds its view, closePage removes both and kills the page, and
 * closeTopPage refuses to close the last page. A page hidden when covered becomes visible again
 * when it returns to the top.
 */
package com.jalladex.view;

import android.annotation.SuppressLint;
import android.os.Looper;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.AppController;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.view.page.ReadyPage;

/**
 * The activity's content: the open pages stacked in one frame. Only the top page shows. Opening and
 * closing post themselves to the main thread when called from another thread.
 */
@SuppressLint("ViewConstructor")
public class MainView extends FrameLayout implements PageContext {

	private final AppController controller;
	private final MainViewPagesContainer pagesContainer = new MainViewPagesContainer();

	public MainView(@NonNull MainActivity activity, @NonNull AppController controller) {
		super(activity);
		this.controller = controller;
	}

	@Override
	public AppController getController() {
		return controller;
	}

	@Override
	public MainView getMainView() {
		return this;
	}

	public MainViewPagesContainer getPagesContainer() {
		return pagesContainer;
	}

	@Nullable
	public ReadyPage getTopPage() {
		return pagesContainer.getTopPage();
	}

	/** Builds the page's view, puts it on top of the stack and tells the page it was added. */
	@Override
	public void openPage(@NonNull final ReadyPage page) {
		// Re-posts itself and returns, so the stack and the view tree change only on the main
		// thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			post(() -> openPage(page));
			return;
		}
		View pageView = page.buildView();
		// Read before the push, since afterwards the top is the new page.
		ReadyPage below = pagesContainer.getTopPage();
		pagesContainer.push(page);
		addView(pageView);
		page.applySoftInputMode();
		if (page.getInAnimation() == ReadyPage.ANIMATION_FADE) {
			pageView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
		}
		// A transparent page leaves the page below visible so it shows through; an opaque one
		// hides it.
		if (below != null && !page.isTransparent()) {
			below.getView().setVisibility(View.GONE);
		}
		page.viewAdded();
	}

	/** Takes the page off the stack and kills it; the page below shows again. */
	public void closePage(@NonNull final ReadyPage page) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			post(() -> closePage(page));
			return;
		}
		if (!pagesContainer.remove(page)) {
			// A page that closes itself while its view is built closes once it is on the stack.
			if (!page.isKilled() && page.getView() != null && page.getView().getParent() == null) post(() -> closePage(page));
			return;
		}
		if (page.getOutAnimation() == ReadyPage.ANIMATION_FADE) {
			// A view removed while it animates stays drawn until the animation ends.
			page.getView().startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
		}
		removeView(page.getView());
		// The kill comes after the page is off the stack and out of the frame.
		page.kill();
		// The new top was hidden when it was covered; it shows again and its soft input mode is
		// applied.
		ReadyPage top = pagesContainer.getTopPage();
		if (top != null) {
			top.getView().setVisibility(View.VISIBLE);
			top.applySoftInputMode();
		}
	}

	/** Closes the top page unless it is the last one; answers whether a page was closed. */
	public boolean closeTopPage() {
		ReadyPage top = pagesContainer.getTopPage();
		// With one page, size() is 1 and nothing closes, so the last page stays; with none, top is
		// null.
		if (top == null || pagesContainer.size() < 2) return false;
		closePage(top);
		return true;
	}
}
