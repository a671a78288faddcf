/*
 * Carries the user's integration state as plain ints that no constants here name, so they are
 * compared with the web service's values. There are three sync statuses, for user, user-event and
 * course data.
 */
package com.jalladex.studentlifemobileapi.resource;

/**
 * The user's connection to the school's integration, in the web service's numbers: the
 * connection's status, and the sync status of each kind of data.
 */
public class IntegrationStatus {
	public int connection_status;
	public int user_sync_status;
	public int user_event_sync_status;
	public int course_sync_status;
	/** The end of the last sync, in epoch seconds. */
	public long last_sync_epoch;
	/** Whether the sync shows each kind of data only once all of them are in. */
	public boolean wait_for_all;
	/** Null while no account is connected. */
	public AcademicAccount academic_account;
}
