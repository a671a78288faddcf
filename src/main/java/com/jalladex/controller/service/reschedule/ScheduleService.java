/*
 * Each add or remove raises pendingChanges before sending, and every answer, success or failure,
 * lowers it through changeAnswered. When the count reaches zero, the waiting actions are taken out
 * under the lock and run outside it, on the answering thread.
 */
package com.jalladex.controller.service.reschedule;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.reschedule.store.model.events.ScheduleEvent;
import com.jalladex.studentlifemobileapi.ApiClient;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback.DeleteRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts events into the user's schedule and takes them out, on the web service. Work that must see
 * the changes made so far waits for their answers through {@link #runAfterChanges}.
 */
public class ScheduleService {

	private final ApiClient apiClient;
	private int pendingChanges;
	private final List<Runnable> afterChanges = new ArrayList<>();

	ScheduleService(ApiClient apiClient) {
		this.apiClient = apiClient;
	}

	public synchronized void addEvent(@NonNull ScheduleEvent event) {
		// Raised before sending, so an answer that comes back quickly cannot lower the count
		// before it was raised.
		pendingChanges++;
		apiClient.addScheduleEvent(event, new PostRequestCallBack<UserEvent>() {
			@Override
			protected void requestResult(@Nullable UserEvent result) {
				changeAnswered();
			}
		});
	}

	/** Takes the events made from the thing of the extra id, such as an exam time, out of the schedule. */
	public synchronized void removeEvent(int extraId) {
		pendingChanges++;
		apiClient.removeScheduleEvents(extraId, new DeleteRequestCallBack<UserEvent>() {
			@Override
			public void requestResult(boolean success) {
				changeAnswered();
			}
		});
	}

	/** Runs the action once every change sent so far is answered: at once when none waits. */
	synchronized void runAfterChanges(@NonNull Runnable action) {
		// With nothing pending, the action runs at once on the caller's thread while this lock is
		// held; otherwise it runs later, on the thread of the last answer.
		if (pendingChanges == 0) action.run();
		else afterChanges.add(action);
	}

	private void changeAnswered() {
		List<Runnable> actions;
		synchronized (this) {
			// Another change still waits, so the actions stay queued. With two adds sent, the
			// first answer brings the count to 1 and returns, and the second brings it to 0 and
			// runs the actions.
			if (--pendingChanges > 0) return;
			actions = new ArrayList<>(afterChanges);
			afterChanges.clear();
		}
		// Run outside the lock, so slow actions do not hold up addEvent, removeEvent or
		// runAfterChanges.
		for (Runnable action : actions) action.run();
	}
}
