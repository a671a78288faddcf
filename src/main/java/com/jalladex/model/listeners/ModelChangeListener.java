/*
 * Abstract with no abstract method, so it is only used through subclasses.
 */
package com.jalladex.model.listeners;

/** Hears the model's changes; each method is empty, so a listener overrides what it needs. */
public abstract class ModelChangeListener {

	public void onModelChanged() {
	}

	public void currentUserUpdated() {
	}
}
