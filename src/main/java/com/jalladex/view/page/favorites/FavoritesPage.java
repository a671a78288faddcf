/*
 * Lets the user choose and order saved favorites, loading every candidate from the user favorites
 * manager once the session stops processing. Favorites that have an id become the ordered saved
 * list, and the rest are shown as addable items grouped by obj_type 1 and 2, all rendered as
 * headers and items in a drag list adapter. Toggles and drags change the saved list locally first,
 * then syncFavorites compares the before and after snapshots and sends one POST, DELETE or order
 * PUT. Only one save runs at a time: edits made meanwhile are queued and replayed in order on
 * success, while a failure clears the queue and restores the saved list from before the failed
 * change.
 */
package com.jalladex.view.page.favorites;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.UiHelper;
import com.jalladex.androidutils.view.listeners.ClickAction;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.controller.ReadyServiceSingleton;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.controller.service.session.listeners.SessionManagerListener;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.UserFavorite;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback.DeleteRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.NonNullResultCallback;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.StringUtils;
import com.jalladex.utils.tuple.Pair;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.SubPage;
import com.jalladex.view.page.favorites.FavoritesPageUtils;
import com.jalladex.view.search.SearchTextController;
import com.jalladex.view.uicomponents.READragListView;
import com.jalladex.view.uicomponents.uiblock.UIBUserFavorite;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FavoritesPage extends SubPage {
    /**
     * Upper limit on saved favorites, replaced by the app configuration's max_num_user_favorites
     * on each successful load; used for the count label and to stop adding.
     */
    private int maxFavorites = 12;

    /**
     * null means the search UI is closed; "" means it is open with no text, which hides the close
     * button but filters nothing; any other text filters every section.
     */
    @Nullable private String searchQuery = null;
    /**
     * Every favorite returned by the server, saved or not; the unsaved sections are drawn from
     * here.
     */
    @NonNull private final List<UserFavorite> allFavorites = new ArrayList();
    /**
     * Saved favorites in display order; edited before the server confirms and restored from the
     * old snapshot when a save fails.
     */
    @NonNull private final List<UserFavorite> favorites = new ArrayList();
    /**
     * Adapter contents, FavoriteHeader and FavoriteItem objects in order; the drag code maps
     * position p to favorites index p - 1.
     */
    @NonNull private final List<Object> displayItems = new ArrayList();
    /**
     * Queued (oldList, newList) snapshots from edits made while a save was running; read and
     * written together with saving inside synchronized(pendingUpdates).
     */
    @NonNull private final List<Pair<List<UserFavorite>, List<UserFavorite>>> pendingUpdates = new ArrayList();
    /**
     * Maps "obj_type-obj_id" keys to server favorite ids; synchronized because network callbacks
     * write it.
     */
    @NonNull private final Map<String, Integer> favoriteIds = Collections.synchronizedMap(new HashMap<String, Integer>());

    private FavoritesAdapter adapter;
    private TextView closeButton;
    private View progressBar;
    /**
     * While true only the saved list is shown, and the search button is hidden.
     */
    private boolean reordering = false;
    /**
     * Set when a sync starts and cleared only when the queue is empty after a success, or on any
     * failure.
     */
    private boolean saving = false;

    public FavoritesPage(@NonNull PageContext context) {
        super(context);
    }

    @Override
    public void viewAdded() {
        super.viewAdded();
        // Set up the main view first; loading may call refreshUI at once.
        FavoritesPageUtils.setUpMainView(mainView);
        loadWhenSessionReady();
    }

    /**
     * Calls refreshUI at most once, immediately if the session is idle or else from the listener
     * when processing ends. The one-element array gives the anonymous listener a mutable flag and
     * doubles as the shared lock.
     */
    public void loadWhenSessionReady() {
        final boolean[] executed = new boolean[1];
        final SessionManagerListener l = new SessionManagerListener() {
            @Override
            public void onProcessingChanged(boolean isSessionRefreshing) {
                if (isSessionRefreshing) {
                    return;
                }

                // Unlocked check is a fast path; the locked re-check below keeps the listener and
                // the direct call from both refreshing.
                if (executed[0] || controller.getSessionManager().isProcessing()) {
                    return;
                }

                synchronized (executed) {
                    if (executed[0] || controller.getSessionManager().isProcessing()) {
                        return;
                    }
                    executed[0] = true;
                }

                refreshUI();
            }
        };
        addSessionManagerListener(l);

        synchronized (executed) {
            if (executed[0] || controller.getSessionManager().isProcessing()) {
                return;
            }
            executed[0] = true;
        }

        refreshUI();
    }

    @Override
    protected void refreshUIImpl(@NonNull final Runnable pageRefreshedExecutable) {
        // Queued edits are dropped because the reload replaces the local lists they were based on.
        setWaitViewVisible(true);
        synchronized (pendingUpdates) {
            pendingUpdates.clear();
        }
        controller.getUserFavoritesManager().getUserFavorites(true, new GetRequestCallBack<ResourcesListResource<UserFavorite>>() {
            @Override
            protected void requestResult(@Nullable final ResourcesListResource<UserFavorite> result, int httpResponseCode, String errorMessage) {
                if (result == null) {
                    // A null result closes the page, passing along the HTTP code.
                    closeSubPageWithHttpErrorCode(httpResponseCode);
                } else {
                    AppConfiguration app_config = controller.getModel().getSettings().getAppConfiguration();
                    // Without the configuration the favorites limit is unknown, so the page closes
                    // instead of rendering.
                    if (app_config == null) {
                        closeSubPage();
                        return;
                    }
                    maxFavorites = app_config.max_num_user_favorites;
                    // The lists are mutated on the UI thread, where the @UiThread rebuild reads
                    // them.
                    controller.getMainActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            allFavorites.clear();
                            favorites.clear();
                            favoriteIds.clear();
                            // Every result goes into allFavorites; only those with an id become
                            // saved and get a key in favoriteIds (a null id just removes a key).
                            for (UserFavorite userFavorite : result.resourcesList) {
                                allFavorites.add(userFavorite);
                                setFavoriteId(userFavorite, userFavorite.id);
                                if (userFavorite.id != null) {
                                    favorites.add(userFavorite);
                                }
                            }
                            // Items are rebuilt before the wait view is hidden and the caller's
                            // completion runs.
                            refreshItems();
                            setWaitViewVisible(false);
                            pageRefreshedExecutable.run();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected int getSoftInputMode() {
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.subpage_my_favorites;
    }

    @Override
    protected int getTitleStringResId() {
        return R.string.favorites;
    }

    @Override
    public Integer getAccTravFirstBodyViewId() {
        return R.id.drag_listview_internal_view;
    }

    @Override
    protected void getAccTravOrderViewIds(@NonNull List<Integer> outViewList) {
        super.getAccTravOrderViewIds(outViewList);
        // The close button comes after the base traversal order.
        outViewList.add(R.id.subpage_my_favorites_close_button);
    }

    @NonNull
    @Override
    public AnalyticsContext getAnalyticsCurrentContext() {
        return AnalyticsContext.EDIT_USER_FAVORITES;
    }

    @Override
    protected void initComponents(View v) {
        READragListView dragListView = v.findViewById(R.id.subpage_my_favorites_draglistview);
        dragListView.setUp();
        dragListView.setDragListCallback(new DragListView.DragListCallback() {
            // Position 0 is the section header; only saved favorites can be dragged or dropped on
            private boolean isDraggablePosition(int position) {
                // With 3 saved favorites, positions 1 to 3 can be dragged and dropped on; position
                // 4 is already the next section, so unsaved items never enter the saved order.
                return position != 0 && position - 1 < favorites.size();
            }

            @Override
            public boolean canDragItemAtPosition(int position) {
                return isDraggablePosition(position);
            }

            @Override
            public boolean canDropItemAtPosition(int position) {
                return isDraggablePosition(position);
            }
        });
        dragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                // Both drag-end events and adapter moves go through moveFavorite with adapter
                // positions.
                moveFavorite(fromPosition, toPosition);
            }
        });
        adapter = new FavoritesAdapter() {
            @Override
            protected void onFavoriteClicked(int obj_type, int obj_id) {
                // The displayed item carries the current isFavorite state; a click on an item no
                // longer shown is ignored.
                final FavoriteItem item = findFavoriteItem(obj_type, obj_id);
                if (item == null) {
                    return;
                }
                // Toggling mutates favorites and rebuilds the list, so it runs on the UI thread.
                controller.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toggleFavorite(item, obj_type, obj_id);
                    }
                });
            }

            @Override
            protected void onItemMoved(int fromPosition, int toPosition) {
                moveFavorite(fromPosition, toPosition);
            }
        };
        dragListView.setAdapter(adapter);
        closeButton = v.findViewById(R.id.subpage_my_favorites_close_button);
        progressBar = v.findViewById(R.id.subpage_my_favorites_progressbar);
        closeButton.setOnClickListener(new ClickAction(AnalyticsButton.BACK_CLOSE_BUTTON) {
            @Override
            public void onClickImpl(View v, @NonNull ClickAction2 action) {
                closeSubPage();
                action.complete();
            }
        });
        // No real async search happens: the query is stored and the local list is re-filtered, so
        // results are never passed through displayResults.
        new SearchTextController<Object>(controller.getMainActivity(), this, v, 0) {
            @Override
            protected void search(String text, ResultCallback<List<Object>> cb) {
                controller.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        searchQuery = text;
                        refreshItems();
                    }
                });
                // Completes the controller's callback at once with no list, since filtering
                // appears in the main list.
                cb.result(null);
            }

            @Override
            protected void displayResults(List<Object> list) {
            }

            @Override
            protected void onSearchOpened() {
                super.onSearchOpened();
                controller.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        searchQuery = "";
                        refreshItems();
                    }
                });
            }

            @Override
            public void closeSearch() {
                super.closeSearch();
                controller.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        searchQuery = null;
                        refreshItems();
                    }
                });
            }
        };
    }

    @UiThread
    private void refreshItems() {
        // Search is unavailable while reordering, and the close button is hidden while search is
        // open.
        setSearchButtonVisible(!reordering);
        closeButton.setVisibility(searchQuery == null ? View.VISIBLE : View.GONE);
        rebuildDisplayList();
        adapter.setItems(displayItems);
    }

    @UiThread
    private void rebuildDisplayList() {
        // Order: optional search header, saved section, then (unless reordering) campus guide and
        // profile sections of unsaved favorites, then a no-results row.
        displayItems.clear();
        boolean isSearching = searchQuery != null;
        boolean hasSearchQuery = searchQuery != null && searchQuery.length() > 0;
        if (hasSearchQuery) {
            displayItems.add(new FavoriteHeader(controller.getMainActivity().getString(R.string.search_results)));
        }
        // Pairs of (obj_type, obj_id) for saved favorites, used to keep them out of the unsaved
        // sections.
        Set<Pair<Integer, Integer>> favoriteKeys = new HashSet();
        for (UserFavorite userFavorite : favorites) {
            favoriteKeys.add(new Pair(userFavorite.obj_type, userFavorite.obj_id));
        }
        List<UserFavorite> filteredFavorites = filterBySearch(favorites);
        if (!filteredFavorites.isEmpty()) {
            String reorderButtonLabel = null;
            ClickAction reorderAction = null;
            // The reorder button appears only with search closed and more or fewer than one item:
            // 1 favorite gives none; 2 give Reorder, or Done while reordering.
            if (!isSearching && filteredFavorites.size() != 1) {
                reorderButtonLabel = controller.getMainActivity().getString(reordering ? R.string.done : R.string.reorder);
                reorderAction = new ClickAction(reordering ? AnalyticsButton.STOP_FAVORITES_REORDER : AnalyticsButton.START_FAVORITES_REORDER) {
                    @Override
                    public void onClickImpl(View v, @NonNull ClickAction2 action) {
                        reordering = !reordering;
                        refreshItems();
                        action.complete();
                    }
                };
            }
            // With a query the section header, count and reorder button are dropped, so items sit
            // under the search results header.
            addSectionWithOptions(filteredFavorites, hasSearchQuery ? null : R.string.my_favorites, true, true, hasSearchQuery ? null : favoriteCountLabel(), reorderButtonLabel, reorderAction);
        }
        // Reorder mode shows only the saved list.
        if (reordering) {
            return;
        }
        List<UserFavorite> campusGuideFavorites = new ArrayList();
        List<UserFavorite> profileFavorites = new ArrayList();
        for (UserFavorite userFavorite : allFavorites) {
            if (!favoriteKeys.contains(new Pair(userFavorite.obj_type, userFavorite.obj_id))) {
                // Unsaved favorites with obj_type other than 1 or 2 are not shown.
                if (userFavorite.obj_type == 1) {
                    campusGuideFavorites.add(userFavorite);
                } else if (userFavorite.obj_type == 2) {
                    profileFavorites.add(userFavorite);
                }
            }
        }
        List<UserFavorite> filteredCampus = filterBySearch(campusGuideFavorites);
        List<UserFavorite> filteredProfile = filterBySearch(profileFavorites);
        // reordering is already false here, so this hangs on the count: at 12 of 12 the unsaved
        // items are built with showTrailingCheckbox false.
        boolean canAddMoreFavorites = !reordering && favorites.size() < maxFavorites;
        if (!filteredCampus.isEmpty()) {
            addSection(filteredCampus, hasSearchQuery ? null : R.string.campus_guide, canAddMoreFavorites);
        }
        if (!filteredProfile.isEmpty()) {
            addSection(filteredProfile, hasSearchQuery ? null : R.string.my_profile, canAddMoreFavorites);
        }
        // The no-results row appears only for a non-empty query when all three filtered lists are
        // empty.
        if (hasSearchQuery && filteredFavorites.isEmpty() && filteredCampus.isEmpty() && filteredProfile.isEmpty()) {
            displayItems.add(new FavoriteHeader("", controller.getMainActivity().getString(R.string.no_results)));
        }
    }

    @UiThread
    private void addSection(@NonNull List<UserFavorite> items, @Nullable Integer titleRes, boolean canAddMoreFavorites) {
        addSectionWithOptions(items, titleRes, false, canAddMoreFavorites, null, null, null);
    }

    @UiThread
    private void addSectionWithOptions(@NonNull List<UserFavorite> items, @Nullable Integer titleRes, boolean showCheckbox, boolean showTrailingCheckbox, @Nullable String trailingTitle, @Nullable String trailingActionLabel, @Nullable ClickAction trailingAction) {
        // A null title adds no header; the items still go in.
        if (titleRes != null) {
            displayItems.add(new FavoriteHeader(controller.getMainActivity().getString(titleRes), trailingTitle, trailingActionLabel, trailingAction));
        }
        for (UserFavorite userFavorite : items) {
            displayItems.add(new FavoriteItem(userFavorite, reordering, showCheckbox, showTrailingCheckbox));
        }
    }

    @NonNull
    @UiThread
    private List<UserFavorite> filterBySearch(@NonNull List<UserFavorite> favoritesToFilter) {
        // With no query the same list instance is returned, not a copy.
        if (StringUtils.isNullOrEmpty(searchQuery)) {
            return favoritesToFilter;
        }
        List<UserFavorite> filteredFavorites = new ArrayList<>();
        for (UserFavorite userFavorite : favoritesToFilter) {
            String label = UIBUserFavorite.getFavoriteTitleText(controller.getMainActivity(), userFavorite);
            // Both sides are normalized before the substring test; favorites whose title is null
            // are left out of search results.
            if (label != null && StringUtils.normalize(label).contains(StringUtils.normalize(searchQuery))) {
                filteredFavorites.add(userFavorite);
            }
        }
        return filteredFavorites;
    }

    @NonNull
    private String favoriteCountLabel() {
        // E.g. 3 saved with a limit of 12 gives "(3/12)".
        return "(" + favorites.size() + "/" + maxFavorites + ")";
    }

    /**
     * Adapter positions are one past favorites indexes because of the header: moving 1 to 3 moves
     * favorites[0] to index 2.
     */
    private void moveFavorite(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }
        // Snapshot taken before the move serves as the diff base and the rollback state.
        List<UserFavorite> oldList = new ArrayList(favorites);
        favorites.add(toPosition - 1, favorites.remove(fromPosition - 1));
        syncFavorites(oldList, new ArrayList(favorites), false);
        ReadyServiceSingleton.logAnalyticsEvent(controller.getMainActivity(), null, AnalyticsButton.FAVORITE_REORDER_DROP, null);
    }

    /**
     * The click path reads item.isFavorite to choose removal or addition; additions append the
     * item's favorite to the end.
     */
    private void toggleFavorite(@NonNull FavoriteItem item, int obj_type, int obj_id) {
        List<UserFavorite> oldList = new ArrayList(favorites);
        if (item.isFavorite) {
            // Removal looks up the saved entry by type and id rather than using item.favorite.
            UserFavorite userFavorite = findFavorite(obj_type, obj_id);
            if (userFavorite == null) {
                return;
            }
            favorites.remove(userFavorite);
        } else {
            favorites.add(item.favorite);
        }
        syncFavorites(oldList, new ArrayList(favorites), false);
        refreshItems();
    }

    // New changes are queued while a save is running and replayed once it succeeds
    private void syncFavorites(@NonNull List<UserFavorite> oldList, @NonNull List<UserFavorite> newList, boolean fromPendingUpdate) {
        // Replays skip the saving check because saving is still held from the save that just
        // finished.
        if (fromPendingUpdate) {
            // The size change picks the request: shorter deletes the missing favorite, longer
            // posts the new one, equal sizes send the whole order.
            if (oldList.size() > newList.size()) {
                UserFavorite favorite = findChangedFavorite(oldList, newList);
                if (favorite == null) {
                    refreshUI();
                    return;
                }
                deleteFavorite(oldList, favorite);
                return;
            } else if (oldList.size() < newList.size()) {
                UserFavorite favorite = findChangedFavorite(newList, oldList);
                if (favorite == null) {
                    refreshUI();
                    return;
                }
                postFavorite(oldList, favorite);
                return;
            } else {
                putFavoritesOrder(oldList, newList);
                return;
            }
        }
        // Check-and-set under the lock, so only one caller starts a request and the rest queue
        // their snapshots.
        synchronized (pendingUpdates) {
            if (saving) {
                pendingUpdates.add(new Pair(oldList, newList));
                return;
            } else {
                setSaving(true);
            }
        }
        // Same choice as above, e.g. [A,B,C] to [A,C] finds B and deletes it.
        if (oldList.size() > newList.size()) {
            UserFavorite favorite = findChangedFavorite(oldList, newList);
            if (favorite == null) {
                refreshUI();
                return;
            }
            deleteFavorite(oldList, favorite);
        } else if (oldList.size() < newList.size()) {
            UserFavorite favorite = findChangedFavorite(newList, oldList);
            if (favorite == null) {
                refreshUI();
                return;
            }
            postFavorite(oldList, favorite);
        } else {
            putFavoritesOrder(oldList, newList);
        }
    }

    /**
     * Only 200 counts as success; callers map POST 201 and DELETE 204 to 200 first.
     */
    private void onSyncResult(int result, @NonNull List<UserFavorite> oldList) {
        if (result != 200) {
            // Every failure code except -1 shows the error toast.
            if (result != -1) {
                UiHelper.showToast(controller.getMainActivity(), R.string.favorites_save_error_message);
            }
            // The queue is cleared with saving, so later edits built on the failed one are
            // dropped.
            synchronized (pendingUpdates) {
                pendingUpdates.clear();
                setSaving(false);
            }
            controller.getMainActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Rolls back to the snapshot taken before the failed change.
                    favorites.clear();
                    favorites.addAll(oldList);
                    refreshItems();
                }
            });
            return;
        }
        Pair<List<UserFavorite>, List<UserFavorite>> pendingUpdate = null;
        synchronized (pendingUpdates) {
            // The next queued edit is replayed while saving stays set; saving clears only when the
            // queue is empty.
            if (!pendingUpdates.isEmpty()) {
                pendingUpdate = pendingUpdates.remove(0);
            } else {
                setSaving(false);
            }
        }
        if (pendingUpdate != null) {
            syncFavorites(pendingUpdate.getFirst(), pendingUpdate.getSecond(), true);
        }
    }

    /**
     * The flag changes at once on the calling thread, and the UI follows on the UI thread.
     */
    private void setSaving(boolean isSaving) {
        saving = isSaving;
        controller.getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // While saving, the close button shows saving text and is disabled, and the
                // progress bar appears.
                closeButton.setText(isSaving ? R.string.loading_text_saving : R.string.close);
                progressBar.setVisibility(isSaving ? View.VISIBLE : View.GONE);
                closeButton.setEnabled(!isSaving);
            }
        });
    }

    @UiThread
    @Nullable
    private FavoriteItem findFavoriteItem(int obj_type, int obj_id) {
        // Scans display items, unsaved ones included, and returns the first match by type and id.
        for (Object displayItem : displayItems) {
            if (displayItem instanceof FavoriteItem) {
                FavoriteItem item = (FavoriteItem) displayItem;
                if (item.favorite.obj_type == obj_type && item.favorite.obj_id == obj_id) {
                    return item;
                }
            }
        }
        return null;
    }

    @UiThread
    @Nullable
    private UserFavorite findFavorite(int obj_type, int obj_id) {
        // Looks only at saved favorites.
        for (UserFavorite userFavorite : favorites) {
            if (userFavorite.obj_type == obj_type && userFavorite.obj_id == obj_id) {
                return userFavorite;
            }
        }
        return null;
    }

    @Nullable
    private UserFavorite findChangedFavorite(@NonNull List<UserFavorite> longer, @NonNull List<UserFavorite> shorter) {
        if (longer.size() <= shorter.size()) {
            return null;
        }
        // An empty shorter list means the first element of longer is the change.
        if (shorter.isEmpty()) {
            return longer.get(0);
        }
        for (int i = 0; i < shorter.size(); i++) {
            UserFavorite a = longer.get(i);
            UserFavorite b = shorter.get(i);
            if (a.obj_type != b.obj_type || a.obj_id != b.obj_id) {
                return a;
            }
        }
        return longer.get(shorter.size());
    }

    private void postFavorite(@NonNull final List<UserFavorite> oldList, @NonNull final UserFavorite favorite) {
        controller.getApiClient().addUserFavorite(favorite, new PostRequestCallBack<UserFavorite>() {
            @Override
            protected void requestResult(@Nullable UserFavorite result, int httpResponseCode, String errorMessage) {
                if (result != null) {
                    // Keeps the server id under the favorite's key so later deletes and reorders
                    // can use it.
                    setFavoriteId(favorite, result.id);
                }
                int responseCode = httpResponseCode == 201 ? 200 : httpResponseCode;
                onSyncResult(responseCode, oldList);
            }
        });
    }

    private void deleteFavorite(@NonNull final List<UserFavorite> oldList, @NonNull final UserFavorite favorite) {
        // With no known id no request is sent, and the change fails as 404 and rolls back.
        Integer favoriteId = getFavoriteId(favorite);
        if (favoriteId == null) {
            onSyncResult(404, oldList);
        } else {
            controller.getApiClient().deleteUserFavorite(favoriteId, new DeleteRequestCallBack<UserFavorite>() {
                @Override
                public void requestResult(UserFavorite result, int httpResponseCode, String errorMessage) {
                    // On 204 the key is removed and the code is mapped to 200.
                    if (httpResponseCode == 204) {
                        httpResponseCode = 200;
                        setFavoriteId(favorite, null);
                    }
                    onSyncResult(httpResponseCode, oldList);
                }
            });
        }
    }

    /**
     * Every favorite in the new order needs a known id; the first missing one fails the whole sync
     * as 404 before any request is sent.
     */
    private void putFavoritesOrder(@NonNull final List<UserFavorite> oldList, @NonNull List<UserFavorite> newList) {
        List<Integer> orderedFavoriteIds = new ArrayList();
        for (UserFavorite userFavorite : newList) {
            Integer favoriteId = getFavoriteId(userFavorite);
            if (favoriteId == null) {
                onSyncResult(404, oldList);
                return;
            }
            orderedFavoriteIds.add(favoriteId);
        }
        controller.getApiClient().putUserFavoritesOrder(orderedFavoriteIds, new NonNullResultCallback<Integer>() {
            @Override
            public void result(@NonNull Integer result) {
                // The result code goes straight to onSyncResult, so only 200 counts as success.
                onSyncResult(result, oldList);
            }
        });
    }

    private void setFavoriteId(@NonNull UserFavorite favorite, @Nullable Integer favoriteId) {
        String key = favoriteKey(favorite);
        // A null id removes the key rather than storing null.
        if (favoriteId == null) {
            favoriteIds.remove(key);
        } else {
            favoriteIds.put(key, favoriteId);
        }
    }

    @Nullable
    private Integer getFavoriteId(@NonNull UserFavorite favorite) {
        return favoriteIds.get(favoriteKey(favorite));
    }

    @NonNull
    private String favoriteKey(@NonNull UserFavorite favorite) {
        // E.g. obj_type 1 and obj_id 42 give "1-42".
        return favorite.obj_type + "-" + favorite.obj_id;
    }

    @Override
    public synchronized void kill() {
        super.kill();
        // A save still running finds an empty queue when it completes and only clears saving.
        synchronized (pendingUpdates) {
            pendingUpdates.clear();
        }
    }
}
