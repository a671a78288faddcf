/*
 * Lets the user search schools by name and pick one; subclasses decide what the choice does
 * through onSchoolChosen. A SearchBarController on the search bar sends queries to loadSchools,
 * which asks the API and hands back the school list or null. showSchools then rebuilds the results
 * ListView on the UI thread. Tapping a row loads that school's client data. When the data arrives,
 * the client, school and integrations go to onSchoolChosen. On a null result the wait view is
 * hidden and the page stays open.
 */
package com.jalladex.view.page.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.UiHelper;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.androidutils.view.listeners.OnItemClickAction;
import com.jalladex.androidutils.view.search.SearchBarController;
import com.jalladex.androidutils.view.uicomponents.listview.AbstractListAdapter;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.tuple.Triple;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.SubPage;

import java.util.ArrayList;
import java.util.List;

public abstract class SchoolSearchPage extends SubPage {

	private TextView searchEditText;
	private ListView resultsList;
	
	protected SchoolSearchPage(PageContext parent) {
		super(parent);
	}
	
	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.SELECT_SCHOOL;
	}
	
	@Override
	public int getLayoutID() {
		return R.layout.subpage_select_school;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.find_your_school;
	}
	
	@Override
	public boolean isFullScreen() {
		return true;
	}
	
	@Override
	public void initComponents(View view) {
		// Hidden at once. It is shown again only while a tapped school's client data loads.
		setWaitViewVisible(false);
		
		searchEditText = view.findViewById(R.id.component_search_bar_search_edittext);
		searchEditText.setHint(R.string.type_in_school_name);
		
		// Not kept in a field: performSearch and displayResults route the search bar's queries and
		// results to loadSchools and showSchools.
		new SearchBarController<School>(controller.getMainActivity(), view, R.id.component_search_bar_search_edittext, R.id.component_search_bar_progressbar, R.id.component_search_bar_clear_search_button) {
			@Override
			protected void performSearch(String searchText, ResultCallback<List<School>> loadComplete) {
				loadSchools(searchText, loadComplete);
			}
			
			@Override
			protected void displayResults(List<School> schools) {
				showSchools(schools);
			}
		};
		
		resultsList = view.findViewById(R.id.subpage_select_school_search_result);
		// Stays hidden until a search returns at least one school.
		resultsList.setVisibility(View.GONE);
	}
	
	@Override
	public void viewAdded() {
		super.viewAdded();
		UiHelper.showKeyboard(controller.getMainActivity(), searchEditText);
	}
	
	private void loadSchools(String searchText, final ResultCallback<List<School>> loadComplete) {
		controller.getApiClient().searchSchools(searchText, new GetRequestCallBack() {
			@Override
			protected void requestResult(Object resultObj) { handleResult((ResourcesListResource<School>)resultObj); }
			protected void handleResult(ResourcesListResource<School> searchResult) {
				// A null search result is passed on as null rather than as an empty list;
				// showSchools turns it into an empty list.
				if (searchResult == null) loadComplete.result(null);
				else loadComplete.result(searchResult.resourcesList);
			}
		});
	}
	
	private void showSchools(List<School> schools) {
		final List<School> nnSchools;
		// Null becomes an empty list so populateList can call isEmpty and size without checks.
		// runOnUiThread then keeps all ListView changes on the UI thread.
		if (schools == null) nnSchools = new ArrayList<>();
		else nnSchools = schools;
		
		controller.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				populateList(nnSchools);
			}
		});
	}
	
	/**
	 * Each call installs a new click listener and adapter over the given list, so row positions
	 * always index into the latest results. An empty list hides the ListView.
	 */
	private void populateList(final List<School> schools) {
		resultsList.setVisibility(schools.isEmpty()? View.GONE : View.VISIBLE);
		
		resultsList.setOnItemClickListener(new OnItemClickAction(AnalyticsButton.ROW_SELECTION) {
			@Override
			protected void onItemClickImpl(AdapterView<?> parent, View view, int position, long id, ClickAction2 actionCaller) {
				School selectedSchool = schools.get(position);
				// A null entry is ignored and no request is made for it.
				if (selectedSchool == null) return;
				
				setWaitViewVisible(true);

				controller.getApiClient().getSchoolClientData(selectedSchool.id, new ResultCallback() {
					@Override
					public void result(@Nullable Object o) { onClientDataLoaded((Triple<Client, School, List<IntegrationData>>)o); }
					public void onClientDataLoaded(@Nullable Triple<Client, School, List<IntegrationData>> clientData) {
						// On a failed load the wait view is hidden so another school can be
						// tapped. On success the wait view is left as it is and the subclass takes
						// over.
						if (clientData == null) {
							setWaitViewVisible(false);
						} else {
							onSchoolChosen(clientData.getFirst(), clientData.getSecond(), clientData.getThird());
						}
					}
				});

				// The row click is recorded with the school id right after the request starts, not
				// when its result arrives.
				actionCaller.complete(selectedSchool.id);
			}
		});
		
		resultsList.setAdapter(new AbstractListAdapter(controller.getMainActivity(), android.R.layout.simple_list_item_1) {
			@Override
			@NonNull
			public View getViewImpl(int position, View convertView, ViewGroup parent) {
				String schoolName = getSchoolName(position);
				
				// Rows are recycled: a view and holder are created only when convertView is null,
				// and later calls reuse the holder stored in the tag.
				if (convertView == null) {
					convertView = controller.getMainActivity().getLayoutInflater().inflate(R.layout.component_school_list_element_display, parent, false);
					convertView.setTag(new SchoolViewHolder(convertView));
				}
				
				final SchoolViewHolder holder = (SchoolViewHolder)convertView.getTag();
				holder.nameView.setText(schoolName); 
				
				return convertView;
			}
			
			@Override
			public int getCount() {
				return schools.size();
			}
			
			@Override
			public Object getItem(int itemPosition) {
            	// Returns the school's name, not the School object.
            	return getSchoolName(itemPosition);
            }
			
			public String getSchoolName(int position) {
				return schools.get(position).name;
			}
		});
	}
	
	/**
	 * Keeps a row's name TextView so recycled rows skip findViewById.
	 */
	private static final class SchoolViewHolder {
		final TextView nameView;
		
		SchoolViewHolder(View componentView) {
			nameView = componentView.findViewById(R.id.component_school_list_element_display_school_name);
		}
	}

	/**
	 * Called only after client data for the tapped school has loaded and is not null.
	 */
	protected abstract void onSchoolChosen(@NonNull Client client, @NonNull School school, @NonNull List<IntegrationData> integrations);
}
