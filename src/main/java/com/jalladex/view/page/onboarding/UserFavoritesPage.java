/*
 * Lets a signed-in user pick among up to six suggested campus links as favorites during
 * onboarding, then posts the choice to the server. viewAdded starts refreshUIImpl, which loads
 * favorites, keeps at most one suggestion per LINK_ICONS entry and builds selectable rows through
 * refreshList. Row taps add or remove entries in selectedFavorites and move the page between
 * FavoritesState values, whose button look applyState sets on the UI thread. The next button posts
 * the selection. The not-now button, skip in the error dialog, a finished post or an empty
 * suggestion list each advance to the next page, but only when a current user exists.
 */
package com.jalladex.view.page.onboarding;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.UiHelper;
import com.jalladex.androidutils.app.AppUtils;
import com.jalladex.androidutils.view.listeners.ClickAction;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.model.onboarding.PageType;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.UserFavorite;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.tuple.Pair;
import com.jalladex.view.PageContext;
import com.jalladex.view.uicomponents.RowAdapter;
import com.jalladex.view.uicomponents.uiblock.UIBlockListItemWithSelectableButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserFavoritesPage extends SubPage
{
	/**
	 * INITIAL means nothing is selected and next is disabled; FAVORITES_SELECTED enables next;
	 * FAVORITES_UPDATING locks rows and buttons while the selection is posted.
	 */
	private enum FavoritesState
	{
		INITIAL,
		FAVORITES_SELECTED,
		FAVORITES_UPDATING
	}
	
	/**
	 * Order matters: it decides which suggestions pickFavorites keeps first, and the first
	 * matching entry gives a link its icon.
	 */
	private static final List<Pair<CampusLink.CampusLinkAppInternalURLS, Integer>> LINK_ICONS = Arrays.asList(
		new Pair<>(CampusLink.CampusLinkAppInternalURLS.COURSES, R.drawable.ic_ob_courses),
		new Pair<>(CampusLink.CampusLinkAppInternalURLS.TIMETABLE, R.drawable.ic_ob_calendar),
		new Pair<>(CampusLink.CampusLinkAppInternalURLS.CAMPUS_POI_LIST, R.drawable.ic_ob_maps),
		new Pair<>(CampusLink.CampusLinkAppInternalURLS.EVENTS, R.drawable.ic_ob_events),
		new Pair<>(CampusLink.CampusLinkAppInternalURLS.STORE_LIST, R.drawable.ic_ob_groups_clubs),
		new Pair<>(CampusLink.CampusLinkAppInternalURLS.FRIENDS, R.drawable.ic_ob_friends),
		new Pair<>(CampusLink.CampusLinkAppInternalURLS.INT_WEB_DIRECTORY, R.drawable.ic_ob_directory),
		new Pair<>(CampusLink.CampusLinkAppInternalURLS.ORIENTATION, R.drawable.ic_ob_orientation),
		new Pair<>(CampusLink.CampusLinkAppInternalURLS.CAMPUS_POI_LIST_DINING, R.drawable.ic_ob_dining),
		new Pair<>(CampusLink.CampusLinkAppInternalURLS.POSTS, R.drawable.ic_ob_posts),
		new Pair<>(CampusLink.CampusLinkAppInternalURLS.JOBS, R.drawable.ic_ob_careers),
		new Pair<>(CampusLink.CampusLinkAppInternalURLS.CAMPUS_SERVICE_LIST, R.drawable.ic_ob_services)
	);
	
	@DrawableRes
	@Nullable
	private static Integer iconForLink(@Nullable final CampusLink campusLink)
	{
		// Only app-internal links get an icon; null input, other link types and links matching no
		// entry return null.
		if (campusLink != null && CampusLink.CampusLinkType.TYPE_APP_INTERNAL.isType(campusLink.link_type))
		{
			for (Pair<CampusLink.CampusLinkAppInternalURLS, Integer> linkIcon : LINK_ICONS)
			{
				if (linkIcon.getFirst().matches(campusLink))
				{
					return linkIcon.getSecond();
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Suggestions in display order, refilled on each load; selectedFavorites holds the tapped
	 * subset and is cleared on each load too.
	 */
	@NonNull
	private final List<UserFavorite> favorites = new ArrayList<>();
	@NonNull
	private final Set<UserFavorite> selectedFavorites = new HashSet<>();
	@NonNull
	private FavoritesState state = FavoritesState.INITIAL;

	/**
	 * Resolved once in the constructor, while the selected color is read again on every
	 * refreshList.
	 */
	@ColorInt
	private final int unselectedBgColor;

	/**
	 * The adapter and views below are assigned in initComponents, so applyState and refreshList
	 * must not run before it.
	 */
	private RowAdapter adapter;
	
	private View notNowButton;
	private View buttonProgressBar;
	private TextView nextButton;
	
	UserFavoritesPage(@NonNull final PageContext context)
	{
		super(context);

		unselectedBgColor = UiHelper.getColor(controller.getMainActivity(), R.color.white);
	}
	
	/**
	 * Walks LINK_ICONS in order and, for each entry, keeps the first available favorite with a
	 * null id whose link matches, so each entry contributes at most one. The size check after each
	 * entry caps the result at six: matches for COURSES, EVENTS and JOBS only give those three in
	 * that order, while matches for all twelve keep just the first six entries.
	 */
	private List<UserFavorite> pickFavorites(@NonNull final List<UserFavorite> availableFavorites)
	{
		final List<UserFavorite> pickedFavorites = new ArrayList<>();

		for (Pair<CampusLink.CampusLinkAppInternalURLS, Integer> linkIcon : LINK_ICONS)
		{
			for(UserFavorite userFavorite : availableFavorites)
			{
				if (userFavorite.id == null && linkIcon.getFirst().matches(userFavorite.getObjAsCampusLink()))
				{
					pickedFavorites.add(userFavorite);
					break;
				}
			}

			if (pickedFavorites.size() >= 6) { break; }
		}
		
		return pickedFavorites;
	}
	
	/**
	 * Defers applyState to the UI thread so network callbacks can change the state; the state
	 * field changes only when the posted runnable runs.
	 */
	private void postState(@NonNull final FavoritesState newState)
	{
		controller.getMainActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				applyState(newState);
			}
		});
	}
	
	/**
	 * Does nothing without a current user, so the page stays where it is.
	 */
	private void advanceIfLoggedIn(final boolean isAnimated)
	{
		if (controller.getSessionManager().getCurrentUser() != null)
		{
			onAdvanceRequested();
			SubPage.advance(mainView, UserFavoritesPage.this, isAnimated);
		}
	}
	
	@UiThread
	private void applyState(@NonNull final FavoritesState newState)
	{
		state = newState;
		
		// Each branch sets all four button properties, so any state can follow any other.
		if (newState == FavoritesState.FAVORITES_SELECTED)
		{
			notNowButton.setVisibility(View.VISIBLE);
			nextButton.setText(R.string.next);
			nextButton.setEnabled(true);
			buttonProgressBar.setVisibility(View.GONE);
		}
		else if (newState == FavoritesState.FAVORITES_UPDATING)
		{
			notNowButton.setVisibility(View.INVISIBLE);
			nextButton.setText(R.string.loading);
			nextButton.setEnabled(false);
			buttonProgressBar.setVisibility(View.VISIBLE);
		}
		else
		{
			notNowButton.setVisibility(View.VISIBLE);
			nextButton.setText(R.string.next);
			nextButton.setEnabled(false);
			buttonProgressBar.setVisibility(View.GONE);
		}
		
		// Every state change hides the wait view, which is how the INITIAL posted after a load
		// clears the one refreshUIImpl showed.
		setWaitViewVisible(false);
	}
	
	private void showErrorDialog()
	{
		// Not cancelable, so the user must choose: skip advances without animation if a user
		// exists, and retry runs refreshUI to reload the suggestions.
		UiHelper.showDialog(new UiHelper.ConfirmDialogBuilder(controller.getMainActivity())
			.setCancelable(false)
			.setTitle(R.string.error_message_something_went_wrong)
			.setMessage(R.string.error_message_tap_retry_to_try_again)
			.setNegativeButtonText(R.string.skip)
			.setNegativeAction(new Runnable()
			{
				@Override
				public void run()
				{
					advanceIfLoggedIn(false);
				}
			})
			.setPositiveButtonText(R.string.retry)
			.setPositiveAction(new Runnable()
			{
				@Override
				public void run()
				{
					refreshUI();
				}
			}));
	}
	
	private void submitFavorites()
	{
		// Locks the page first; row taps are ignored while this state is set.
		postState(FavoritesState.FAVORITES_UPDATING);
		
		final ArrayList<UserFavorite> favoritesToUpdate = new ArrayList<>();
		// Iterates favorites rather than the HashSet so the posted list keeps display order.
		for (final UserFavorite favorite : favorites)
		{
			if (selectedFavorites.contains(favorite))
			{
				favoritesToUpdate.add(favorite);
			}
		}
		
		controller.getApiClient().postFavorites(favoritesToUpdate, new PostRequestCallBack()
		{
			protected void onPostResult(@Nullable final ResourcesListResource<UserFavorite> resourceList, final int responseStatus, final String errorMessage)
			{
				//no result with status -1: stay on the page so the user can try again
				if (resourceList == null && responseStatus == -1)
				{
					postState(FavoritesState.FAVORITES_SELECTED);
				}
				else
				{
					// Any other outcome, including a response carrying an error status, moves on
					// with animation if a user exists.
					advanceIfLoggedIn(true);
				}
			}

			@Override
			protected void requestResult(@Nullable final Object resourceList, final int responseStatus, final String errorMessage)
			{
				onPostResult((ResourcesListResource)resourceList, responseStatus, errorMessage);
			}
		});
	}
	
	@UiThread
	private void refreshList()
	{
		final int activeBgColor = AppUtils.getPrimaryColor(controller.getMainActivity());
		// Clears and rebuilds every row, because each click handler captures its favorite and
		// selection flag at build time and only a rebuild makes rows reflect a change.
		adapter.clear();
		
		for (final UserFavorite favorite : favorites)
		{
			final CampusLink campusLink = favorite.getObjAsCampusLink();
			// Favorites without a CampusLink get no row.
			if (campusLink == null) { continue; }
			final boolean isFavoriteSelected = selectedFavorites.contains(favorite);
			
			adapter.add(new UIBlockListItemWithSelectableButton.Params(controller.getMainActivity())
				.setIconResId(iconForLink(campusLink))
				.setSelectedTextColor(Color.WHITE)
				.setUnselectedTextColor(UiHelper.getColor(controller.getMainActivity(), R.color.gray))
				.setSelectedBGColor(activeBgColor)
				.setUnselectedBGColor(unselectedBgColor)
				.setSelected(isFavoriteSelected)
				.setButtonText(campusLink.name)
				.setOnClickListener(new ClickAction(AnalyticsButton.ROW_SELECTION)
				{
					@Override
					public void onClickImpl(final View v, @NonNull final ClickAction2 clickAction2)
					{
						//if updating the user is not supposed to modify the list
						if (state == FavoritesState.FAVORITES_UPDATING) { return; }
						
						// State changes only at the edges: removing the last selection returns to
						// INITIAL and adding the first moves to FAVORITES_SELECTED, so selecting
						// two rows and deselecting one keeps next enabled.
						if (isFavoriteSelected)
						{
							selectedFavorites.remove(favorite);
							if (selectedFavorites.isEmpty())
							{
								postState(FavoritesState.INITIAL);
							}
						}
						else
						{
							selectedFavorites.add(favorite);
							if (selectedFavorites.size() == 1)
							{
								postState(FavoritesState.FAVORITES_SELECTED);
								
							}
						}
						
						clickAction2.complete();
						refreshList(); //needs to refresh the list to update the background color!
					}
				}));
		}
		
		adapter.notifyDataSetChanged();
	}
	
	@Override
	@NonNull
	PageType getPageType() { return PageType.FAVORITES; }

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.ONBOARDING_USER_FAVORITES;
	}

	@Override
	protected int getLayoutID()
	{
		return R.layout.subpage_onboarding_user_favorites;
	}

	@Override
	protected void initComponents(final View mainView)
	{
		final ListView listview = (ListView)mainView.findViewById(R.id.subpage_onboarding_user_favorites_listview);
		listview.setDivider(null);
		listview.setDividerHeight(0);

		adapter = new RowAdapter(controller.getMainActivity(), UIBlockListItemWithSelectableButton.Params.class)
		{
			@Override
			protected boolean isRowType(int position)
			{
				return false;
			}
		};
		listview.setAdapter(adapter);

		notNowButton = mainView.findViewById(R.id.subpage_onboarding_user_favorites_not_now_button);
		// Advances without animation and without posting anything.
		notNowButton.setOnClickListener(new ClickAction(AnalyticsButton.ONBOARDING_MAYBE_LATER_BUTTON)
		{
			@Override
			public void onClickImpl(final View v, @NonNull final ClickAction2 clickAction2)
			{
				advanceIfLoggedIn(false);
				clickAction2.complete();
			}
		});

		buttonProgressBar = mainView.findViewById(R.id.subpage_onboarding_user_favorites_button_progressbar);
		
		nextButton = (TextView)mainView.findViewById(R.id.subpage_onboarding_user_favorites_next_button);
		// Posts the current selection; applyState enables this button only in FAVORITES_SELECTED.
		nextButton.setOnClickListener(new ClickAction(AnalyticsButton.WELCOME_SETUP_NEXT)
		{
			@Override
			public void onClickImpl(final View v, @NonNull final ClickAction2 clickAction2)
			{
				submitFavorites();
				clickAction2.complete();
			}
		});
	}

	@Override
	protected void refreshUIImpl(@NonNull final Runnable onDone)
	{
		// Stays visible until applyState or the empty-list path hides it.
		setWaitViewVisible(true);

		controller.getUserFavoritesManager().getUserFavorites(true, new GetRequestCallBack()
		{
			protected void onGetResult(@Nullable final ResourcesListResource<UserFavorite> resourcesList)
			{
				// A null result finishes the refresh at once and, only when a current user exists,
				// offers retry or skip through showErrorDialog.
				if (resourcesList == null) { onDone.run(); if (controller.getSessionManager().getCurrentUser() != null) { showErrorDialog(); } return; }

				controller.getMainActivity().runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// Reloading drops any earlier selection along with the old suggestions.
						selectedFavorites.clear();
						favorites.clear();
						favorites.addAll(pickFavorites(resourcesList.resourcesList));

						// With nothing to offer, the page skips ahead with animation, or without a
						// user stays with the wait view hidden.
						if (favorites.isEmpty())
						{
							setWaitViewVisible(false);
							onDone.run();
							advanceIfLoggedIn(true);
							return;
						}

						// Rows are built before INITIAL is posted; once it runs, next is disabled
						// and the wait view hidden.
						refreshList();
						postState(FavoritesState.INITIAL);
						onDone.run();
					}
				});
			}

			@Override
			protected void requestResult(@Nullable final Object resourceList)
			{
				onGetResult((ResourcesListResource)resourceList);
			}
		});
	}

	@Override
	public void viewAdded()
	{
		super.viewAdded();
		// Reloads suggestions every time the view is added, which also resets any selection.
		refreshUI();
	}
}
