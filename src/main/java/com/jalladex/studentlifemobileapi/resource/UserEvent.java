package com.jalladex.studentlifemobileapi.resource;

/** An event of the user's schedule; the extra id names what it was made from (an exam time, ...). */
public class UserEvent extends Event {
	public int extra_id;
}
