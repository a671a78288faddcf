/*
 * Carries one job listing: the offering store's name, logo and email, the job's texts and
 * location, two dates, tags, years of study, kind flags and how to apply. The kind flags are
 * separate booleans, so one listing can be both part-time and an internship.
 */
package com.jalladex.studentlifemobileapi.resource;

import java.util.ArrayList;
import java.util.List;

/**
 * A job an employer (a store) offers: what it is, where and when, for whom, and how to apply.
 * Dates are epoch seconds; -1 means none.
 */
public class JobListing {

	/** The codes of the years of study a listing asks for. */
	public enum YearOfStudyCode {
		UNDERGRADUATE_FIRST_YEAR("U1"),
		UNDERGRADUATE_SECOND_YEAR("U2"),
		UNDERGRADUATE_THIRD_YEAR("U3"),
		UNDERGRADUATE_FOURTH_YEAR("U4"),
		MASTER_GRADUATE_ANY_YEAR("MS"),
		POST_GRADUATE_PHD_ANY_YEAR("PHD");

		public final String codeString;

		YearOfStudyCode(String codeString) {
			this.codeString = codeString;
		}
	}

	public int				id;
	public String			title;
	public String			description;
	public String			store_name;
	public String			store_logo_url;
	public String			store_email;
	public String			location;
	/**
	 * Starts at -1, so an unset deadline reads as none.
	 */
	public long				application_deadline = -1;
	public long				contract_start = -1;
	public List<String>		tags = new ArrayList<>();
	/**
	 * Holds codes such as "U2" or "PHD", which are compared with YearOfStudyCode.codeString.
	 */
	public List<String>		year_of_study = new ArrayList<>();
	public boolean			is_full_time;
	public boolean			is_part_time;
	public boolean			is_internship;
	public boolean			is_summer;
	public boolean			is_oncampus;
	public boolean			is_credited;
	public boolean			is_volunteer;
	public String			how_to_apply;
	public String			phone;
	public String			email;
}
