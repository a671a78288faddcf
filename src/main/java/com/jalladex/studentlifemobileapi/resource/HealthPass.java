/*
 * Carries the user's campus pass as the web service sends it, with a plain int state and validity.
 */
package com.jalladex.studentlifemobileapi.resource;

/**
 * The user's campus pass: its state (1 green, 2 yellow, 3 red, 4 no pass), how many seconds it
 * stays valid on screen, and its texts.
 */
public class HealthPass {
	public int		state;
	public int		valid_for;
	public String	name;
	public String	description;
}
