/*
 * Shows the signed-in user's cover image, avatar, names, bio and school persona, and lets each be
 * edited. initComponents binds the views, wires each button to a picture editor or an editor page,
 * and registers a session listener that shows the wait view while the session is processing and
 * redraws when processing ends or the current user changes. refreshUIRun sizes the header from the
 * screen, places the avatar and buttons relative to it, and fills the fields from the current
 * user. Name and bio edits open a TextEditPage whose save sends one API update; persona edits open
 * a picker over the selectable personas.
 */
package com.jalladex.view.page.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.ImageUtils.UrlImageSource;
import com.jalladex.androidutils.UiHelper;
import com.jalladex.androidutils.UiHelper.ConfirmDialogBuilder;
import com.jalladex.androidutils.view.listeners.ClickAction;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.androidutils.view.uicomponents.webimageview.AbstractWebImageView;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.controller.service.session.listeners.SessionManagerListener;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.SchoolPersona;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.StringUtils;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.SubPage;
import com.jalladex.view.page.onboarding.persona.PersonaPickerPage;

import java.util.ArrayList;
import java.util.List;

public class EditProfilePage extends SubPage {
	
	private View 			topContainer;
	private AbstractWebImageView 	backgroundImageView;
	private View 			profileImageContainer;
	private AbstractWebImageView 	profileImageView;
	/**
	 * Visible only when the current user's hasCCUserBadge returns true.
	 */
	private View 			ccBadgeView;
	private View 			coverButton;
	private View 			profileImageButton;
	private TextView 		firstNameButton,lastNameButton,bioButton;
	/**
	 * Hidden unless the school defines at least two personas.
	 */
	private View 			personaContainer;
	private TextView 		personaButton;

	
	public EditProfilePage(PageContext pageContext) {
		super(pageContext);
	}

	@Override
	public int getLayoutID() {
		return R.layout.subpage_user_profile_edit;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.edit_profile;
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.EDIT_PROFILE;
	}
	
	@Override
	public boolean isFullScreen() {
		return true;
	}
	
	@Override
	public void initComponents(final View rootView) {
		
		topContainer         = rootView.findViewById(R.id.subpage_user_profile_edit_top_container);
		backgroundImageView  = (AbstractWebImageView)rootView.findViewById(R.id.subpage_user_profile_edit_background_imageview);
		profileImageContainer = rootView.findViewById(R.id.subpage_user_profile_edit_profile_image_container);
		profileImageView     = (AbstractWebImageView)rootView.findViewById(R.id.subpage_user_profile_edit_profile_imageview);
		ccBadgeView          = rootView.findViewById(R.id.subpage_user_profile_edit_profile_image_cc_badge);
		coverButton          = rootView.findViewById(R.id.subpage_user_profile_edit_profile_cover_button);
		coverButton.setOnClickListener(new ClickAction(AnalyticsButton.DIALOG_OPTION_CHANGE_COVER_PICTURE) {
			@Override
			public void onClickImpl(View v, @NonNull ClickAction2 actionCallback) {
				controller.openPictureEditor(AppController.PICTURE_COVER, false);
				actionCallback.complete();
			}
		});
		profileImageButton   = rootView.findViewById(R.id.subpage_user_profile_edit_profile_image_button);
		profileImageButton.setOnClickListener(new ClickAction(AnalyticsButton.DIALOG_OPTION_CHANGE_PROFILE_PICTURE) {
			@Override
			public void onClickImpl(View v, @NonNull ClickAction2 actionCallback) {
				controller.openPictureEditor(AppController.PICTURE_AVATAR, true);
				actionCallback.complete();
			}
		});
		firstNameButton      = (TextView)rootView.findViewById(R.id.subpage_user_profile_edit_first_name_button);
		firstNameButton.setOnClickListener(new ClickAction(AnalyticsButton.USER_PROFILE_CHANGE_FIRSTNAME) {
			@Override
			public void onClickImpl(View v, @NonNull ClickAction2 actionCallback) {
				editFirstName();
				actionCallback.complete();
			}
		});
		lastNameButton       = (TextView)rootView.findViewById(R.id.subpage_user_profile_edit_last_name_button);
		lastNameButton.setOnClickListener(new ClickAction(AnalyticsButton.USER_PROFILE_CHANGE_LASTNAME) {
			@Override
			public void onClickImpl(View v, @NonNull ClickAction2 actionCallback) {
				editLastName();
				actionCallback.complete();
			}
		});
		bioButton      	 	 = (TextView)rootView.findViewById(R.id.subpage_user_profile_edit_bio_button);
		bioButton.setOnClickListener(new ClickAction(AnalyticsButton.CHANGE_STATUS) {
			@Override
			public void onClickImpl(View v, @NonNull ClickAction2 actionCallback) {
				editBio();
				actionCallback.complete();
			}
		});
		personaContainer     = rootView.findViewById(R.id.subpage_user_profile_edit_school_persona_container);
		personaButton        = (TextView)rootView.findViewById(R.id.subpage_user_profile_edit_school_persona_button);
		personaButton.setOnClickListener(new ClickAction(AnalyticsButton.CHANGE_PERSONA) {
			@Override
			public void onClickImpl(View v, @NonNull ClickAction2 actionCallback) {
				editPersona();
				actionCallback.complete();
			}
		});
	
		// Keeps the page in step with the session: a processing start shows the wait view, and a
		// processing end or a user change triggers a full redraw.
		addSessionManagerListener(new SessionManagerListener() {
			@Override
			public void onProcessingChanged(boolean process) {
				if (process)
					setWaitViewVisible(true);
				else
					refreshUI();
			}
			
			@Override
			public void onCurrentUserChanged() {
				refreshUI();
			}
		});
		
		// Draws once right away so the fields are filled without waiting for a session event.
		refreshUI();
	}
	
	@Override
	protected void refreshUIRun() {
		
		// Skipped while processing; the listener above redraws when processing ends, so this early
		// return loses no update.
		if (controller.getSessionManager().isProcessing())
			return;

		User user = controller.getSessionManager().getCurrentUser();
		// With no current user the views keep whatever they showed before.
		if (user == null) {
			return;
		}
		
		ViewGroup.LayoutParams topContainerParms  = topContainer.getLayoutParams();
		// Header height is the shorter screen side divided by 2.5 and truncated, so it is the same
		// in both orientations: a 1080 by 1920 screen gives 432.
		topContainerParms.height = (int)(Math.min(UiHelper.getScreenWidth(controller.getMainActivity()), UiHelper.getScreenHeight(controller.getMainActivity())) / 2.5);
		topContainer.setLayoutParams(topContainerParms);
		
		ViewGroup.MarginLayoutParams profileImageContainerMarginParams  = (ViewGroup.MarginLayoutParams)profileImageContainer.getLayoutParams();
		// Centers the avatar container on the header's bottom edge: a 432 header and a 200 high
		// container give a top margin of 332.
		profileImageContainerMarginParams.topMargin = topContainerParms.height - profileImageContainerMarginParams.height / 2;
		profileImageContainer.setLayoutParams(profileImageContainerMarginParams);

		ViewGroup.MarginLayoutParams coverButtonMarginParams = (ViewGroup.MarginLayoutParams)coverButton.getLayoutParams();
		// Centers the cover button in the space above the avatar: with a 332 avatar margin and a
		// 48 high button the margin is 166 minus 24, or 142.
		coverButtonMarginParams.topMargin = profileImageContainerMarginParams.topMargin / 2 - coverButtonMarginParams.height / 2;
		coverButton.setLayoutParams(coverButtonMarginParams);

		ViewGroup.MarginLayoutParams profileImageButtonMarginParams = (ViewGroup.MarginLayoutParams)profileImageButton.getLayoutParams();
		// Places this button by the avatar container's bottom edge, offset up by half the cover
		// button's height: 432 plus 100 minus 24 gives 508 with the sizes above.
		profileImageButtonMarginParams.topMargin = topContainerParms.height + profileImageContainerMarginParams.height / 2 - coverButtonMarginParams.height / 2;
		profileImageButton.setLayoutParams(profileImageButtonMarginParams);

		// An absent or empty cover URL falls back to the bundled placeholder banner.
		UrlImageSource coverImageSrc = StringUtils.isNullOrEmpty(user.cover_photo_url) ? new UrlImageSource(R.drawable.placeholder_profile_banner) : new UrlImageSource(user.cover_photo_url);
		backgroundImageView.setImage(coverImageSrc);
		profileImageView.setBitmapUrl(user.avatar_thumb_url);
		
		ccBadgeView.setVisibility(user.hasCCUserBadge() ? View.VISIBLE : View.GONE);
		
		firstNameButton.setText(user.firstname);
		lastNameButton.setText(user.lastname);
		bioButton.setText(user.looking_for);
		
		List<SchoolPersona> allPersonas = controller.getModel().getSchoolData().getSchoolPersonas();
		// A picker makes sense only with two or more personas; with none or one, or a null list,
		// the row is hidden.
		if (allPersonas != null && allPersonas.size() >= 2) {
			personaContainer.setVisibility(View.VISIBLE);
			personaButton.setText(findPersonaName(allPersonas, user.school_persona_id));
		} else {
			personaContainer.setVisibility(View.GONE);
		}
			
		// Hides the wait view once the fields are filled, ending the wait the session listener
		// started.
		setWaitViewVisible(false);
	}
	
	@NonNull
	private String findPersonaName(@NonNull List<SchoolPersona> allPersonas, int persona_id) {
		for (SchoolPersona persona : allPersonas) {
			if (persona.id == persona_id)
				return persona.name;
		}
		
		return "";
	}
	
	private void editFirstName() {
		
		final User user = controller.getSessionManager().getCurrentUser();
		if (user == null) {
			return;
		}
		
		// Fields listed as read-only are not editable here; the explanatory dialog appears only
		// when integration data exists, otherwise the tap has no visible effect.
		if (user.read_only_fields.contains("firstname")) {
			IntegrationData integrationData = controller.getIntegrationManager().getIntegrationData();
			if (integrationData != null) {
				UiHelper.showDialog(new ConfirmDialogBuilder(controller.getMainActivity())
					.setMessage(controller.getMainActivity().getString(R.string.you_can_only_modify_your_information_from_integration_x, integrationData.integration_short_name)));
			}
			
			return;
		}
		
		// The editor starts from the text currently on the button, which reflects the last
		// refresh.
		openPage(new TextEditPage(mainView, firstNameButton.getText().toString(), null, 60, false) {
			@Override
			protected void saveValue(String newValue, final ResultCallback<Void> callback) {
				
				final PutRequestCallBack putCallback = new PutRequestCallBack() {
					public void onResult(User user, int statusCode, String errorMessage) {
						// The edit page's callback gets null whatever the outcome; the user,
						// status code and error message are not examined here.
						callback.result(null);
					}

					@Override
					public void requestResult(Object result, int statusCode, String executionErrorMessage) {
						onResult((User) result, statusCode, executionErrorMessage);
					}
				};
				
				// Sends only the first name; other profile fields are untouched by this request.
				controller.getApiClient().updateFirstName(newValue, putCallback);
			}
			
			@NonNull
			@Override
			public AnalyticsContext getAnalyticsCurrentContext() {
				return AnalyticsContext.PROFILE_USER_FIRST_NAME;
			}
	
			@Override
			protected int getTitleStringResId() {
				return R.string.first_name;
			}
		});
	}
	
	private void editLastName() {
		
		final User user = controller.getSessionManager().getCurrentUser();
		if (user == null) {
			return;
		}
		
		// Same read-only rule as the first name, keyed on "lastname".
		if (user.read_only_fields.contains("lastname")) {
			IntegrationData integrationData = controller.getIntegrationManager().getIntegrationData();
			if (integrationData != null) {
				UiHelper.showDialog(new ConfirmDialogBuilder(controller.getMainActivity())
					.setMessage(controller.getMainActivity().getString(R.string.you_can_only_modify_your_information_from_integration_x, integrationData.integration_short_name)));
			}

			return;
		}

		// Mirrors the first-name editor but sends a last-name update under its own analytics
		// context and title.
		openPage(new TextEditPage(mainView, lastNameButton.getText().toString(), null, 60, false) {
			@Override
			protected void saveValue(String newValue, final ResultCallback<Void> callback) {
				
				final PutRequestCallBack putCallback = new PutRequestCallBack() {
					public void onResult(User user, int statusCode, String errorMessage) {
						callback.result(null);
					}
					
					@Override
					public void requestResult(Object result, int statusCode, String executionErrorMessage) {
						onResult((User) result, statusCode, executionErrorMessage);
					}
				};
					
				controller.getApiClient().updateLastName(newValue, putCallback);
			}
			
			@NonNull
			@Override
			public AnalyticsContext getAnalyticsCurrentContext() {
				return AnalyticsContext.PROFILE_USER_LAST_NAME;
			}
			
			@Override
			protected int getTitleStringResId() {
				return R.string.last_name;
			}
		});
	}
	
	private void editBio() {
		// Unlike the name editors there is no read-only check; this editor passes a hint string
		// and its own numeric and boolean settings.
		openPage(new TextEditPage(mainView, bioButton.getText().toString(), R.string.enter_bio, 128, true) {
			@Override
			protected void saveValue(String newValue, final ResultCallback<Void> callback) {

				final PutRequestCallBack putCallback = new PutRequestCallBack() {
					public void onResult(User user, int statusCode, String errorMessage) {
						callback.result(null);
					}
					
					@Override
					public void requestResult(Object result, int statusCode, String executionErrorMessage) {
						onResult((User) result, statusCode, executionErrorMessage);
					}
				};
					
				// The bio is stored in the user's looking_for field, which refreshUIRun shows on
				// the bio button.
				controller.getApiClient().updateBio(newValue, putCallback);
			}

			@NonNull
			@Override
			public AnalyticsContext getAnalyticsCurrentContext() {
				return AnalyticsContext.EDIT_PROFILE_STATUS;
			}
	
			@Override
			protected int getTitleStringResId() {
				return R.string.edit_bio;
			}
		});
	}
	
	private void editPersona() {
		
		// Without a current user there is no persona to mark, so nothing opens.
		User user = controller.getSessionManager().getCurrentUser();
		if (user == null) {
			return;
		}
		
		// A null persona list from the school data means there is nothing to choose from.
		List<SchoolPersona> allDefinedPersonas = controller.getModel().getSchoolData().getSchoolPersonas();
		if (allDefinedPersonas == null) {
			return;
		}
		
		SchoolPersona currentPersona = null;
		List<SchoolPersona> validPersonas = new ArrayList<>();
		
		for (SchoolPersona persona : allDefinedPersonas) {
			// Personas with a login requirement of -1 are left out of the choices.
			if (persona.login_requirement == -1)
				continue;
			
			// currentPersona stays null when the user's persona is not among the choices, and the
			// picker then receives null.
			if (user.school_persona_id == persona.id) {
				currentPersona = persona;
			}
			
			validPersonas.add(persona);
		}
		
		// No picker opens when every persona was filtered out.
		if (validPersonas.isEmpty()) {
			return;
		}
	
		// The picker gets only the filtered list, preserving the school data's order.
		openPage(new PersonaPickerPage(mainView, currentPersona, validPersonas));
	}
}
