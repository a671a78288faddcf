/*
 * A TreeSettingsPage whose root toggle, read through isGlobalOn and written through
 * onGlobalToggled, sets whether the user's group memberships show. Under it sits one toggle per
 * group of the user. initComponents requests the groups, closes the page on failure, and adds the
 * toggles on the UI thread. Each group toggle gets its state and its change handling from
 * PrivacySettingsPage's static helpers.
 */
package com.jalladex.view.page.settings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.view.uicomponents.OnOffOptionView;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.PageContext;

import java.util.List;

/**
 * The groups' privacy: the root toggle shows or hides the user's groups to others; under it, one
 * toggle per group of the user.
 */
public class GroupsPrivacySettingsPage extends TreeSettingsPage {

	/**
	 * Package-private, so only pages of this settings package create it.
	 */
	GroupsPrivacySettingsPage(@NonNull PageContext parent) {
		super(parent);
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.PRIVACY_SETTINGS;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.groups_privacy;
	}

	@Override
	protected void initComponents(View view) {
		// super runs first, so the base components are set up before the request that fills
		// childrenContainer.
		super.initComponents(view);
		controller.getApiClient().getCurrentUserGroups(new GetRequestCallBack<ResourcesListResource<SocialGroup>>() {
			@Override
			protected void requestResult(@Nullable ResourcesListResource<SocialGroup> groups, int statusCode, String errorMessage) {
				if (groups == null) closeSubPageWithHttpErrorCode(statusCode);
				else controller.getMainActivity().runOnUiThread(() -> addGroupToggles(groups.resourcesList));
			}
		});
	}

	/**
	 * Adds toggles in the order of the server's list; called on the UI thread, since it adds
	 * views.
	 */
	private void addGroupToggles(List<SocialGroup> groups) {
		for (SocialGroup group : groups) {
			OnOffOptionView toggle = new OnOffOptionView(controller.getMainActivity());
			toggle.setText(group.name);
			// The state is bound before the listener is attached, so setting it cannot fire the
			// listener.
			PrivacySettingsPage.bindMembershipToggle(group, toggle);
			toggle.setOnCheckedChangeListener(PrivacySettingsPage.buildGroupPrivacyToggle(controller, toggle, group));
			// Each toggle is appended under the root toggle in the tree's children container.
			childrenContainer.addView(toggle);
		}
	}

	@Override
	protected boolean isGlobalOn() {
		// With no current user the root toggle reads off.
		User user = controller.getSessionManager().getCurrentUser();
		// A null visibility counts as visible.
		return user != null && (user.is_membership_visible == null || user.is_membership_visible);
	}

	@Override
	protected void onGlobalToggled(boolean newStatus) {
		// Sends 1 for shown and 0 for hidden; no callback is given, so the answer is not checked
		// here.
		controller.getApiClient().putUserMembershipVisibility(newStatus ? 1 : 0);
	}
}
