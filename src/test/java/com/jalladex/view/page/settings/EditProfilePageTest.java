/*
 * Checks the edit profile page. Each test starts with user 1 on persona 2 with lastname read-only.
 * The name button opens a text editor, and validating it saves the name to the server and to the
 * button. Picture buttons start a content picker. pickPicture answers that picker with bytes
 * registered under a content URI, after which the image is uploaded and its URL set on the user.
 * Read-only fields and the persona row depend on the chosen school and integration.
 */
package com.jalladex.view.page.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.AppTestCase;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;

import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.util.Base64;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class EditProfilePageTest extends AppTestCase {

	@Before
	public void start() throws Exception {
		user("{\"id\": 1, \"school_persona_id\": 2, \"read_only_fields\": [\"lastname\"]}");
		launch();
	}

	private String text(int id) {
		return this.<TextView>view(id).getText().toString();
	}

	@Test
	public void theNameEditorAndThePictureButtonsSaveToTheUser() throws Exception {
		tapRow(R.string.settings);
		tapRow(R.string.edit_profile);
		click(R.id.subpage_user_profile_edit_first_name_button);
		type(R.id.subpage_text_edit_edittext, "Alexa");
		click(R.id.subpage_validate_button);

		assertEquals("Alexa", server.getCurrentUser().get("firstname").getAsString());
		assertEquals("Alexa", text(R.id.subpage_user_profile_edit_first_name_button));

		pickPicture(R.id.subpage_user_profile_edit_profile_cover_button, new byte[] {1, 2, 3});
		// The picked bytes are stored as text in the images collection. The user's cover URL then
		// points at the first image, the base URL plus "images/1".
		assertEquals("AQID", server.collection("images").get(0).getAsJsonObject().get("data").getAsString());
		assertEquals(server.getBaseUrl() + "images/1", activity.getController().getSessionManager().getCurrentUser().cover_photo_url);
	}

	private void pickPicture(int button, byte[] bytes) throws InterruptedException {
		click(button);
		// The picker must be started for a result with ACTION_GET_CONTENT. The test answers it
		// with RESULT_OK and a URI whose stream yields the bytes.
		var picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		// The button id in the URI gives each button's picture its own URI.
		Uri image = Uri.parse("content://gallery/" + button);
		shadowOf(activity.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(bytes));
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image));
		idle();
	}

	@Test
	public void aNewProfilePictureShows() throws Exception {
		open(new EditProfilePage(mainView));
		// A 1 x 1 PNG
		pickPicture(R.id.subpage_user_profile_edit_profile_image_button, Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
		ImageView avatar = view(R.id.subpage_user_profile_edit_profile_imageview);
		// The picture loads asynchronously, so this polls up to 100 times 20 ms, about 2 s, until
		// the placeholder is replaced.
		for (int i = 0; i < 100 && shadowOf(avatar.getDrawable()).getCreatedFromResId() == R.drawable.image_placeholder; i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(1, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void readOnlyNamesAndThePersonaRow() throws Exception {
		open(new EditProfilePage(mainView));
		click(R.id.subpage_user_profile_edit_last_name_button);
		// Without an integration, a read-only field shows no dialog and the persona row stays
		// hidden.
		assertNull(dialogMessage());
		assertEquals(View.GONE, view(R.id.subpage_user_profile_edit_school_persona_container).getVisibility());

		IntegrationData integration = new IntegrationData();
		integration.integration_short_name = "Banner";
		// Of three personas, the one with login_requirement -1 is left out, so the picker lists 2.
		chooseSchool("{\"school_personas\": [{\"id\": 1, \"name\": \"A\"}, {\"id\": 2, \"name\": \"B\"}, {\"id\": 3, \"login_requirement\": -1}]}", integration);
		EditProfilePage page = open(new EditProfilePage(mainView));
		click(R.id.subpage_user_profile_edit_last_name_button);
		assertEquals(activity.getString(R.string.you_can_only_modify_your_information_from_integration_x, "Banner"), dialogMessage());
		assertEquals("B", text(R.id.subpage_user_profile_edit_school_persona_button));
		click(R.id.subpage_user_profile_edit_school_persona_button);
		ListView list = view(R.id.subpage_persona_picker_list);
		assertEquals(2, list.getCount());
		// Position 1 is checked because the user's persona id 2 is the second entry.
		assertEquals(1, list.getCheckedItemPosition());
		// Picking position 0 saves persona id 1 and returns to the same edit page.
		list.performItemClick(list, 0, 0);
		idle();
		assertEquals(1, server.getCurrentUser().get("school_persona_id").getAsInt());
		assertEquals(page, top());
		click(R.id.subpage_user_profile_edit_bio_button);
		assertTrue(top() instanceof TextEditPage);
	}
}
