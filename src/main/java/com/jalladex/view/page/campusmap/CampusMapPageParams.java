/*
 * Built by chaining: withPoiId sets the id and returns the same object; if it is never called,
 * poiId stays 0.
 */
package com.jalladex.view.page.campusmap;

/** What the campus map page shows: one point of interest, by its id. */
public class CampusMapPageParams {

	int poiId;

	public CampusMapPageParams withPoiId(int poiId) {
		this.poiId = poiId;
		return this;
	}
}
