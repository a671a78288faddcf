/*
 * Keeps the open pages in a list used as a stack, bottom first and top last. Every method is
 * synchronized on the container, so callers on any thread see one consistent list. Only code in
 * this package can push or remove pages. Everyone else reads the top page or the one below it, or
 * searches by class or by view.
 */
package com.jalladex.view;

import android.view.View;

import androidx.annotation.Nullable;

import com.jalladex.view.page.ReadyPage;

import java.util.ArrayList;
import java.util.List;

/** The stack of open pages, the top page last. */
public class MainViewPagesContainer {

	private final List<ReadyPage> pages = new ArrayList<>();

	synchronized void push(ReadyPage page) {
		pages.add(page);
	}

	synchronized boolean remove(ReadyPage page) {
		// Answers false when the page was not in the stack, leaving the stack as it was.
		return pages.remove(page);
	}

	public synchronized int size() {
		return pages.size();
	}

	@Nullable
	public synchronized ReadyPage getTopPage() {
		return pages.isEmpty() ? null : pages.get(pages.size() - 1);
	}

	/** The page just below the top one, or null when fewer than two are open. */
	@Nullable
	public synchronized ReadyPage getSecondTopPage() {
		return pages.size() < 2 ? null : pages.get(pages.size() - 2);
	}

	/** The lowest open page of the class, or null when none is open. */
	@Nullable
	public synchronized <T extends ReadyPage> T findPage(Class<T> pageClass) {
		for (ReadyPage page : pages) {
			if (pageClass.isInstance(page)) return pageClass.cast(page);
		}
		return null;
	}

	/** The open page whose view holds the view, or null when none does. */
	@Nullable
	public synchronized ReadyPage findPageOfView(View view) {
		// Walks up from the view through its parents and checks each one against every page's root
		// view, so the innermost page holding the view wins. The walk ends at the first parent
		// that is not a View.
		for (Object parent = view; parent instanceof View; parent = ((View) parent).getParent()) {
			for (ReadyPage page : pages) {
				if (page.getView() == parent) return page;
			}
		}
		return null;
	}
}
