/*
 * Carries a named campus place with its address, latitude and longitude.
 */
package com.jalladex.studentlifemobileapi.resource;

/** A point of interest of the campus map: a building, a stop, a place. */
public class CampusPoi {
	public String	name;
	public String	address;
	public double	latitude;
	public double	longitude;
}
