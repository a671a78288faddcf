/*
 * Single-choice list of the school's personas for the current user. show reads the personas from
 * the school data and the user from the session, finds the user's current persona, and opens the
 * page. The page lists the persona names in the given order and checks the current one. A tap
 * shows the wait view and sends the chosen persona id to the API, and the page closes when the
 * save succeeds.
 */
package com.jalladex.view.page.onboarding.persona;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.androidutils.view.listeners.OnItemClickAction;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.SchoolPersona;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.SubPage;

import java.util.ArrayList;
import java.util.List;

/** The personas to choose from, the user's current one marked: a pick is saved to the user. */
public class PersonaPickerPage extends SubPage {

	@Nullable
	private final SchoolPersona current;
	/**
	 * List positions map straight back to this list, both for the checked row and for the id of a
	 * tapped row.
	 */
	private final List<SchoolPersona> choices;

	public PersonaPickerPage(@NonNull PageContext parent, @Nullable SchoolPersona current, @NonNull List<SchoolPersona> choices) {
		super(parent);
		this.current = current;
		this.choices = choices;
	}

	/** Opens the picker on the school's personas; with onlyIfChoice, only when there are two or more. */
	public static void show(@NonNull MainView mainView, boolean onlyIfChoice) {
		List<SchoolPersona> personas = mainView.getModel().getSchoolData().getSchoolPersonas();
		User user = mainView.getController().getSessionManager().getCurrentUser();
		// Nothing opens when there are no personas, no user, or too few personas. For example, a
		// single persona with onlyIfChoice needs 2 and returns; without onlyIfChoice it needs only
		// 1 and opens.
		if (personas == null || user == null || personas.size() < (onlyIfChoice ? 2 : 1)) return;
		SchoolPersona current = null;
		// There is no break, so if several personas share the user's id, the last one wins. If
		// none matches, current stays null and no row is checked.
		for (SchoolPersona persona : personas) {
			if (persona.id == user.school_persona_id) current = persona;
		}
		mainView.openPage(new PersonaPickerPage(mainView, current, personas));
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.EDIT_PROFILE;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.choose_persona;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_persona_picker;
	}

	@Override
	protected void initComponents(View view) {
		List<String> names = new ArrayList<>();
		for (SchoolPersona persona : choices) names.add(persona.name);
		ListView list = view.findViewById(R.id.subpage_persona_picker_list);
		list.setAdapter(new ArrayAdapter<>(controller.getMainActivity(), android.R.layout.simple_list_item_single_choice, names));
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// When current is one of the elements of choices, as show passes it, indexOf gives its
		// row.
		if (current != null) list.setItemChecked(choices.indexOf(current), true);
		list.setOnItemClickListener(new OnItemClickAction(AnalyticsButton.CHANGE_PERSONA) {
			@Override
			protected void onItemClickImpl(AdapterView<?> parent, View v, int position, long id, ClickAction2 clickAction2) {
				setWaitViewVisible(true);
				controller.getApiClient().updatePersona(choices.get(position).id, new PutRequestCallBack<User>() {
					@Override
					protected void requestResult(@Nullable User user) {
						// A failed save leaves the picker open for another try.
						if (user == null) setWaitViewVisible(false);
						else closeSubPage();
					}
				});
				// The handle completes with the chosen id as soon as the request is sent, not when
				// it answers.
				clickAction2.complete(choices.get(position).id);
			}
		});
	}
}
