/*
 * Carries one completed form, tied to its form by form_id with the form's name alongside, and its
 * question and answer pairs.
 */
package com.jalladex.studentlifemobileapi.resource;

import java.util.ArrayList;
import java.util.List;

/** A user's completed form: the form it answers, when it was completed and its answers. */
public class FormResponse {
	public int				id;
	public int				form_id;
	public String			form_name;
	public long				response_completed_epoch;
	/**
	 * Starts empty rather than null, so code can iterate it without a null check when no answers
	 * were set.
	 */
	public List<Answer>		answers = new ArrayList<>();

	/** One question of the form with the user's answer. */
	public static class Answer {
		public String	question;
		public String	answer;
	}
}
