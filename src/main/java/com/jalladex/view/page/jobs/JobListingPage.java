/*
 * Lists job listings in a paged, pull-to-refresh view that can be filtered by search text. The
 * adapter loads each page through the API client with the current searchText and turns each
 * listing into an image row. A search controller updates searchText and reloads the list only when
 * the old or the new text is at least three characters long. Its callback completes once the
 * adapter is ready. Tapping a row opens JobListingDetailsPage for that listing. initComponents and
 * model changes both call refreshUI, which reloads only while a user is signed in.
 */
package com.jalladex.view.page.jobs;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.ImageUtils;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.androidutils.view.uicomponents.listview.ListViewUtils;
import com.jalladex.androidutils.view.uicomponents.recyclerview.REPullRecyclerView;
import com.jalladex.androidutils.view.uicomponents.recyclerview.RecyclerItemEvents;
import com.jalladex.androidutils.view.uicomponents.recyclerview.PageState;
import com.jalladex.model.listeners.ModelChangeListener;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.JobListing;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.SubPage;
import com.jalladex.view.uicomponents.PagedListAdapter;
import com.jalladex.view.search.SearchTextController;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBImageRowItem;

import java.util.List;

public class JobListingPage extends SubPage {
	
	public JobListingPage(PageContext context) {
		super(context);
	}
	
	@Override
	public Integer getAccTravFirstBodyViewId() {
		return R.id.pull_to_refresh_internal_view;
	}
	
	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() { return AnalyticsContext.JOB_LIST; }
	
	@Override
	protected int getTitleStringResId() { return R.string.job_listing; }
	
	@Override
	public int getLayoutID() { return R.layout.subpage_joblisting; }
	
	/**
	 * Created in initComponents; refreshUI dereferences it, so it must not run before
	 * initComponents.
	 */
	private PagedListAdapter<JobListing> listAdapter;
	/**
	 * Starts empty, so the first load is unfiltered; the search controller writes it and loadPage
	 * reads it on every page load.
	 */
	private String                       searchText = "";
	
	@Override
	public void initComponents(View mainView) {
		REPullRecyclerView pullRecyclerView = mainView.findViewById(R.id.subpage_joblisting_pulllistview);
		
		listAdapter = new PagedListAdapter<JobListing>(controller.getMainActivity(), pullRecyclerView) {
			@Override
			protected View createEmptyView() {
				return ListViewUtils.createEmptyView(controller.getMainActivity(), null,
						controller.getMainActivity().getString(R.string.no_search_results), null, null);
			}
			
			@NonNull
			@Override
			protected AbstractUIBParams createParams(@NonNull JobListing listing) {
				return new UIBImageRowItem.Params(controller.getMainActivity())
						.setImage(new ImageUtils.UrlImageSource(listing.store_logo_url))
						.setTitle(listing.title)
						.setDescription(listing.description);
			}
			
			@Override
			protected int getItemId(@NonNull JobListing item) {
				// The listing's server id serves as the adapter's item id.
				return item.id;
			}
			
			@Override
			protected void loadPage(int pageIndex, int pageSize, @NonNull final PageState.PageResultHandler resultHandler) {
				// Search texts shorter than 3 characters are not applied
				String searchStr = (searchText.length() < 3) ? null : searchText;
				// For example, "ab" loads unfiltered pages and "abc" passes "abc"; each result
				// page goes straight to the page state's handler.
				controller.getApiClient().getJobListings(pageIndex, pageSize, searchStr, new GetRequestCallBack() {
					@Override
					protected void requestResult(Object result) {
						@SuppressWarnings("unchecked")
						ResourcesListResource<JobListing> resources = (ResourcesListResource<JobListing>) result;
						handleResult(resources);
					}
					
					protected void handleResult(ResourcesListResource<JobListing> newResources) {
						resultHandler.onResult(newResources);
					}
				});
			}
		};
		pullRecyclerView.setAdapter(listAdapter);
		
		SearchTextController<Void> searchController = new SearchTextController<Void>(controller.getMainActivity(), this, mainView) {
			@Override
			protected void displayResults(List<Void> results) {}
			
			@Override
			protected void search(String searchStr, final ResultCallback<List<Void>> callback) {
				// The previous text is kept to decide whether the change crosses the
				// three-character threshold.
				String oldSearchText = searchText;
				searchText = searchStr;
				
				// Nothing to reload while neither the old nor the new text is long enough to be applied
				if (oldSearchText.length() < 3 && searchStr.length() < 3) {
					callback.result(null);
					return;
				}
				
				// For example, going from "abc" to "ab" still reloads, so the now-inactive filter
				// is dropped; going from "a" to "ab" does not reload.
				refreshUI();
				// The search callback completes only once the adapter reports it is ready after
				// the reload.
				listAdapter.runOnReady(new Runnable() {
					@Override
					public void run() {
						callback.result(null);
					}
				});
			}
		};
		pullRecyclerView.getRecyclerView().addOnScrollListener(searchController.getScrollListener());
		
		listAdapter.setItemClickListener(new RecyclerItemEvents.ItemClickListener<AbstractUIBParams>() {
			@Override
			public void onItemClick(@Nullable AbstractUIBParams clickedParams, @NonNull ClickAction2 clickAction) {
				// A row with no associated listing is ignored, and the click action is not
				// completed for it.
				JobListing listing = (JobListing) AbstractUIBParams.getAssociatedObject(clickedParams);
				if (listing == null) return;
				
				// The details page gets the tapped listing and fetches it again by id.
				openPage(new JobListingDetailsPage(JobListingPage.this.mainView, listing));
				clickAction.complete(listing.id);
			}
		});
		
		// Any model change reloads the list with the current search text.
		addModelListener(new ModelChangeListener() {
			@Override
			public void onModelChanged() {
				refreshUI();
			}
		});
		refreshUI();
	}
	
	
	@Override
	public void refreshUI() {
		// With no current user the list is not reloaded and keeps what it already shows.
		if (controller.getSessionManager().getCurrentUser() == null) return;
		listAdapter.refresh();
	}
	
}
