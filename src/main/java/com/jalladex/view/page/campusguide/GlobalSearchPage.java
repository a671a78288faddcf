/*
 * Runs a global search through the API client and adapts each Search result for the search page it
 * extends. That covers whether a result is shown, its type label, description, image, id and name,
 * and what opening it does. Results are told apart only by their obj_type string. getTypeLabel,
 * getPlaceholderIcon and openResult branch on the same set of values, so a new type has to be
 * added to all three. For "store" and "campus_poi" results the category number refines the choice.
 * Opening a result either opens a page straight from its id, or first fetches the full resource
 * and opens a page only if that fetch returns it.
 */
package com.jalladex.view.page.campusguide;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.ImageUtils;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.CampusWallComment;
import com.jalladex.studentlifemobileapi.resource.CampusWallThread;
import com.jalladex.studentlifemobileapi.resource.Event;
import com.jalladex.studentlifemobileapi.resource.JobListing;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.Search;
import com.jalladex.studentlifemobileapi.resource.SocialGroupComment;
import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.StringUtils;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.search.AbstractSearchPage;

import java.util.List;

public class GlobalSearchPage extends AbstractSearchPage<Search> {
	
	protected GlobalSearchPage(PageContext mainView) {
		super(mainView);
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.GLOBAL_SEARCH;
	}

	@Override
	@NonNull
	protected String getTitle() {
		return controller.getMainActivity().getString(R.string.search);
	}


	@Override
	protected void fetchResults(String searchText, final ResultCallback<List<Search>> callback) {
		controller.getApiClient().search(searchText, new GetRequestCallBack<ResourcesListResource<Search>>() {
			@Override
			protected void requestResult(final ResourcesListResource<Search> searchResult) {
				// A null response is passed on as null rather than as an empty list, so the
				// callback receives either the result list or null.
				if(searchResult == null){
					
					callback.result(null);
		
				}else{
					
					callback.result(searchResult.resourcesList);
					
				}
			}
		});
	}
	
	@Override
	protected boolean isResultVisible(int userId, final Search searchResult) {
		// Null entries in the result list are hidden.
		if(searchResult == null){
			return false;
		}
		
		//not showing self as search result
		if("user".equals(searchResult.obj_type) && searchResult.id == userId){
			return false;
		}
		return true;
	}

	@Override
	@Nullable
	protected String getEmptyMessage() {
		return controller.getMainActivity().getString(R.string.no_search_results);
	}

	@Override
	protected String getTypeLabel(@NonNull Search result) {
		String type_label;
		// obj_type is dereferenced directly in this chain, so this method expects it to be
		// non-null.
		if(result.obj_type.equals("campus_service")){
			type_label = controller.getMainActivity().getString(R.string.search_result_type_campus_service); 
		}else if(result.obj_type.equals("event")){
			type_label = controller.getMainActivity().getString(R.string.search_result_type_event);
		}else if(result.obj_type.equals("job_listing")){
			type_label = controller.getMainActivity().getString(R.string.search_result_type_job_opportunity);
		}else if(result.obj_type.equals("campus_link")){
			type_label = controller.getMainActivity().getString(R.string.search_result_type_link);
		}else if(result.obj_type.equals("store")){
			// Store results split by category: -1 gives the campus club label, 16 the athletics
			// club label, and any other value the store label. For example, a store with category
			// 16 is labelled as an athletics club. getPlaceholderIcon uses the same split for its
			// icons.
			if(result.category == -1){
				type_label = controller.getMainActivity().getString(R.string.search_result_type_campus_club);	
			}else if(result.category == 16){
				type_label = controller.getMainActivity().getString(R.string.search_result_type_athletics_club);
			}else{
				type_label = controller.getMainActivity().getString(R.string.search_result_type_store);
			}
		}else if(result.obj_type.equals("campus_poi")){
			// A campus_poi with category 3 is labelled a bus route. Every other category is
			// labelled a location.
			if(result.category==3){
				type_label = controller.getMainActivity().getString(R.string.search_result_type_bus_route);
			}else{
				type_label = controller.getMainActivity().getString(R.string.search_result_type_location);
			}
		}else if(result.obj_type.equals("user")){
			type_label = controller.getMainActivity().getString(R.string.search_result_type_profile);
		}else if(result.obj_type.equals("campus_thread") || result.obj_type.equals("group_thread")){
			type_label = controller.getMainActivity().getString(R.string.search_result_type_wall_post);
		}else if(result.obj_type.equals("campus_comment") || result.obj_type.equals("group_comment")){
			type_label = controller.getMainActivity().getString(R.string.search_result_type_wall_post_comment);
		}else{
			// Unknown types get an empty label rather than null.
			type_label = "";
		}
		
		return type_label;
	}

	@Override
	protected String getDescription(@NonNull Search result) {
		return result.description;
	}

	@Override
	protected String getImageUrl(@NonNull Search result) {
		// A null or empty img_url is replaced by the drawable URI of a placeholder chosen by type.
		// That way the page still receives an image address for every result.
		if(StringUtils.isNullOrEmpty(result.img_url)){
			return ImageUtils.getDrawableUri(getPlaceholderIcon(result));
		}else{
			return result.img_url;
		}
	}
	
	/**
	 * Starts from the generic placeholder and replaces it only when obj_type matches a known type.
	 * A null result, a null obj_type or an unknown type all keep the generic icon. Unlike the
	 * labels, threads and comments from both walls share the single post icon.
	 */
	private static int getPlaceholderIcon(final Search result){
		int placeholderIcon = R.drawable.ic_search_result_placeholder;
		
		if(result == null){
			return placeholderIcon;
		}
		
		if("campus_service".equals(result.obj_type)){
			placeholderIcon = R.drawable.ic_search_result_placeholder_hint_service;
		}else if("event".equals(result.obj_type)){
			placeholderIcon = R.drawable.ic_search_result_placeholder_hint_event;
		}else if("job_listing".equals(result.obj_type)){
			placeholderIcon = R.drawable.ic_search_result_placeholder_hint_job;
		}else if("campus_link".equals(result.obj_type)){
			placeholderIcon = R.drawable.ic_search_result_placeholder_hint_link;
		}else if("store".equals(result.obj_type)){
			if(result.category == -1){
				placeholderIcon = R.drawable.ic_search_result_placeholder_hint_campus_club;
			}else if(result.category == 16){
				placeholderIcon = R.drawable.ic_search_result_placeholder_hint_athletics_club;
			}else{
				placeholderIcon = R.drawable.ic_search_result_placeholder_hint_store;
			}
		}else if("user".equals(result.obj_type)){
			placeholderIcon = R.drawable.ic_search_result_placeholder_hint_user;
		}else if("campus_thread".equals(result.obj_type) || "campus_comment".equals(result.obj_type) || "group_thread".equals(result.obj_type) || "group_comment".equals(result.obj_type)){
			placeholderIcon = R.drawable.ic_search_result_placeholder_hint_post;
		}
		return placeholderIcon;
	}
	

	@Override
	protected int getId(@NonNull Search result) {
		return result.id;
	}

	@Override
	protected String getSearchName(@NonNull Search result) {
		return result.name;
	}

	@Override
	protected void openResult(@NonNull final Search result) {
		// Each known obj_type has its own branch. A type that matches none of them falls through,
		// and nothing opens.
		if(result.obj_type.equals("campus_service")){
			openPage(new com.jalladex.view.page.campusservices.CampusServiceDetailsPage(mainView,result.id));
		}else if(result.obj_type.equals("event")){
			// The event is fetched only to confirm that it can be loaded. On success the detail
			// page is still opened with result.id, not with the fetched object. On failure the
			// controller shows the error for the return code, and no page opens.
			GetRequestCallBack<Event> requestCallback = new GetRequestCallBack<Event>() {
				@Override
				protected void requestResult(@Nullable final Event event, final int returnCode, final String errorMessage) {
					if(event == null){
						controller.showRequestError(returnCode);
					}else{
						openPage(new com.jalladex.view.page.school.events.EventDetailPage(mainView,result.id));
					}
				}
			};
			controller.getApiClient().getEvent(result.id, requestCallback);
			// Every fetching branch calls waitForRequestCompletion on its callback right after
			// starting the request, before openResult returns.
			requestCallback.waitForRequestCompletion();
		}else if(result.obj_type.equals("job_listing")){
			GetRequestCallBack<JobListing> requestCallback = new GetRequestCallBack<JobListing>() {
				@Override
				protected void requestResult(@Nullable final JobListing jobOpportunity, final int returnCode, final String errorMessage) {
					if(jobOpportunity == null){
						controller.showRequestError(returnCode);
					}else{
						// Unlike the event branch, the fetched job listing object itself is handed
						// to the details page.
						openPage(new com.jalladex.view.page.jobs.JobListingDetailsPage(mainView, jobOpportunity));
					}
				}
			};
			controller.getApiClient().getJobListing(result.id, requestCallback);
			requestCallback.waitForRequestCompletion();
		}else if(result.obj_type.equals("campus_link")){
			GetRequestCallBack<CampusLink> requestCallback = new GetRequestCallBack<CampusLink>() {
				@Override
				protected void requestResult(@Nullable final CampusLink link, final int returnCode, final String errorMessage) {
					if(link == null){
						controller.showRequestError(returnCode);
					}else{
						// Links are opened through CampusLinkNavigator rather than through
						// openPage.
						com.jalladex.view.page.campuslink.CampusLinkNavigator.open(mainView, link);
					}
				}
			};
			controller.getApiClient().getCampusLink(result.id, requestCallback);
			requestCallback.waitForRequestCompletion();
		}else if(result.obj_type.equals("store")){
			// Stores, points of interest and users open directly by id with no fetch. The first
			// two open through the main view rather than through this page.
			mainView.openPage(new com.jalladex.view.page.deals.StoreDetailsPage(mainView, result.id));
		}else if(result.obj_type.equals("campus_poi")){
			mainView.openPage(new com.jalladex.view.page.campusmap.CampusMapPage(mainView, new com.jalladex.view.page.campusmap.CampusMapPageParams().withPoiId(result.id)));
		}else if(result.obj_type.equals("user")){
			com.jalladex.view.page.otheruser.ItemIdPage.show(mainView, result.id);
		}else if(result.obj_type.equals("campus_thread")){
			GetRequestCallBack<CampusWallThread> requestCallback = new GetRequestCallBack<CampusWallThread>() {
				@Override
				protected void requestResult(@Nullable final CampusWallThread thread, final int returnCode, final String errorMessage) {
					if(thread == null){
						controller.showRequestError(returnCode);
					}else{
						// The comments page is opened with the id of the fetched thread.
						openPage(new com.jalladex.view.page.wall.comments.CampusWallThreadCommentsPage(mainView, thread.id));
					}
				}
			};
			controller.getApiClient().getCampusWallThread(result.id, requestCallback);
			requestCallback.waitForRequestCompletion();
		}else if(result.obj_type.equals("campus_comment")){
			GetRequestCallBack<CampusWallComment> requestCallback = new GetRequestCallBack<CampusWallComment>() {
				@Override
				protected void requestResult(@Nullable final CampusWallComment comment, final int returnCode, final String errorMessage) {
					if(comment == null){
						controller.showRequestError(returnCode);
					}else{
						// The search result carries only the comment's id. The comment is fetched
						// to learn its campus_thread_id, which opens the parent thread's comments
						// page with this comment's id as the second argument.
						openPage(new com.jalladex.view.page.wall.comments.CampusWallThreadCommentsPage(mainView, comment.campus_thread_id,comment.id));
					}
				}
			};
			controller.getApiClient().getCampusWallComment(result.id, requestCallback);
			requestCallback.waitForRequestCompletion();
		}else if(result.obj_type.equals("group_thread")){
			GetRequestCallBack<SocialGroupThread> requestCallback = new GetRequestCallBack<SocialGroupThread>() {
				@Override
				protected void requestResult(@Nullable final SocialGroupThread thread, final int returnCode, final String errorMessage) {
					if(thread == null){
						controller.showRequestError(returnCode);
					}else{
						openPage(new com.jalladex.view.page.wall.comments.SocialGroupThreadCommentsPage(mainView, thread.id));
					}
				}
			};
			controller.getApiClient().getSocialGroupThread(result.id, requestCallback);
			requestCallback.waitForRequestCompletion();
		}else if(result.obj_type.equals("group_comment")){
			GetRequestCallBack<SocialGroupComment> requestCallback = new GetRequestCallBack<SocialGroupComment>() {
				@Override
				protected void requestResult(@Nullable final SocialGroupComment comment, final int returnCode, final String errorMessage) {
					if(comment == null){
						controller.showRequestError(returnCode);
					}else{
						// Group comments take the same route as campus comments, using
						// group_thread_id from the fetched comment to open the parent group
						// thread's comments page.
						openPage(new com.jalladex.view.page.wall.comments.SocialGroupThreadCommentsPage(mainView, comment.group_thread_id,comment.id));
					}
				}
			};
			controller.getApiClient().getSocialGroupComment(result.id, requestCallback);
			requestCallback.waitForRequestCompletion();
		}
	}


	
}
