package com.jalladex.controller.service.reschedule.listeners;

/** Hears the changes of the user's schedule; the method is empty, so a listener overrides what it needs. */
public abstract class ScheduleListener {

	/** A change, such as a subscription's answer, went into the schedule. */
	public void onScheduleChanged() {
	}
}
