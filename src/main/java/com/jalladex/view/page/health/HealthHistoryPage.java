/*
 * Lists the user's completed health and wellness form responses as a paged list, with a picker
 * that narrows the list to one form. The form chosen in the picker is kept in selectedFormId and
 * sent with every page request, and picking a form triggers refreshUI. Form definitions are
 * fetched once and cached in forms. The picker is hidden at each refresh and shown again only when
 * at least two forms exist, and this check is re-run on the UI thread after each page result.
 * Tapping a response opens its detail page.
 */
package com.jalladex.view.page.health;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.androidutils.view.uicomponents.recyclerview.PageState;
import com.jalladex.androidutils.view.uicomponents.recyclerview.RecyclerItemEvents;
import com.jalladex.androidutils.view.uicomponents.recyclerview.REPullRecyclerView;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.Form;
import com.jalladex.studentlifemobileapi.resource.FormResponse;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.SubPage;
import com.jalladex.view.page.formfilter.FormFilterPage;
import com.jalladex.view.page.formresponse.FormResponsePage;
import com.jalladex.view.uicomponents.PagedListAdapter;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBEmptyStateListFooter;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.ArrayList;
import java.util.List;

public class HealthHistoryPage extends SubPage {
    
    /**
     * This cache of form definitions stays null until the first successful fetch, after which
     * loadOptions reuses it instead of calling the API again. A failed fetch leaves it null, so
     * the next load tries again and the picker stays hidden.
     */
    @Nullable private List<Form> forms = null;
    /**
     * A null value means all forms. Otherwise it holds the id of the form the list is narrowed to,
     * which is passed directly to getFormResponses.
     */
    @Nullable private Integer selectedFormId = null;
    
    /**
     * This stays null until createFilterPicker runs at the end of initComponents. refreshUI and
     * loadPage both dereference it, so neither may run before then.
     */
    private FormFilterPage.FormFilterPicker filterPicker = null;
    private PagedListAdapter<FormResponse> historyList;

    HealthHistoryPage(@NonNull PageContext pageContext) {
        super(pageContext);
    }
    
    private void createFilterPicker() {
        // The picker's default label is the "all history" string, which matches a null
        // selectedFormId.
        filterPicker = new FormFilterPage.FormFilterPicker(mainView, this, controller.getMainActivity().getString(R.string.all_history)) {
            
            @Override
            protected float getHeaderElevation() { return 0f; }
    
            @Override
            protected FormFilterPage createFilterPage() {
                // A new filter page is built each time the picker opens, and it is given the
                // current selectedFormId.
                return new FormFilterPage(HealthHistoryPage.this.mainView, this, selectedFormId) {
                    
                    @Override
                    protected void onFormSelected(Integer selectedFormId) {
                        HealthHistoryPage.this.selectedFormId = selectedFormId;
    
                        // Only the null (all forms) choice resets the title to the assessment
                        // history string. Picking a specific form does not change the title here.
                        if (selectedFormId == null)
                            HealthHistoryPage.this.setTitleComponentText(controller.getMainActivity().getString(R.string.assessment_history));
                        
                        // refreshUI hides the picker and reloads the list, and the reloaded list
                        // queries with the selectedFormId just set.
                        HealthHistoryPage.this.refreshUI();
                    }
                };
            }
    
            @Override
            protected void loadOptions() {
                // After the first successful fetch, the cached list is used and no network call is
                // made.
                if (forms != null) {
                    populateFilters(forms);
                }
                else {
                    HealthHistoryPage.this.controller.getApiClient().getForms(Form.HAW_FORM_TYPES, new GetRequestCallBack<ResourcesListResource<Form>>() {
    
                        @Override
                        protected void requestResult(@Nullable ResourcesListResource<Form> result) {
                            // On failure the picker gets an empty option list and forms stays
                            // null, so updateFilterVisibility keeps the picker hidden.
                            if (result == null) {
                                populateFilters(null);
                            }
                            else {
                                HealthHistoryPage.this.forms = result.resourcesList;
                                populateFilters(result.resourcesList);
                            }
                        }
                    });
                }
            }
            
            // Each form becomes an id/name option, and a null list gives zero options. Because
            // this can run inside the API callback, the visibility update is posted to the UI
            // thread rather than applied here.
            private void populateFilters(@Nullable List<Form> forms) {
                List<FormFilterPage.FormOption> options = new ArrayList<>();
    
                if (forms != null) {
                    for (Form form : forms) {
                        options.add(new FormFilterPage.FormOption(form.id, form.name));
                    }
                }
    
                setOptions(options);
                
                scheduleFilterUpdate();
            }
        };
        
        filterPicker.refresh();
    }
    
    private void scheduleFilterUpdate() {
        // runOnUiThread lets callbacks from any thread update the picker view. When it is called
        // on the UI thread, the runnable runs immediately.
        controller.getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateFilterVisibility();
            }
        });
    }
    
    @UiThread
    private void updateFilterVisibility() {
        // The picker only offers a real choice with two or more forms. Null forms or a single form
        // give false, and two forms give true.
        filterPicker.setVisible((forms != null) && (forms.size() >= 2));
    }

    @Override
    @NonNull
    public AnalyticsContext getAnalyticsCurrentContext() {
        return AnalyticsContext.HEALTH_HISTORY_LISTING;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.subpage_health_history;
    }
    
    @Override
    protected int getTitleStringResId() {
        return R.string.assessment_history;
    }
    
    @Override
    protected void initComponents(View rootView) {
        REPullRecyclerView mainListContainer = rootView.findViewById(R.id.subpage_health_history_main_list_container);
        
        // This paged adapter turns each FormResponse into a base row with a title and a
        // description, and it supplies its own empty-state view.
        historyList = new PagedListAdapter<FormResponse>(controller.getMainActivity(), mainListContainer, UIBBaseRowItem.Params.class) {
    
            @Override
            protected View createEmptyView() {
                return UIBlocksContainer.createUIBlock(controller.getMainActivity(), new UIBEmptyStateListFooter.Params(controller.getMainActivity())
                        .setIconImageResId(R.drawable.ic_health_history_empty)
                        .setHintTitleText(R.string.assessment_history_empty_title))
                        .getInflatedView();
            }
            
            @Override
            protected int getItemId(@NonNull FormResponse formResponse) {
                // The response id serves as the item id for each row.
                return formResponse.id;
            }
            
            @Override
            @Nullable
            protected AbstractUIBParams createParams(@NonNull FormResponse formResponse) {
                return new UIBBaseRowItem.Params(controller.getMainActivity())
                        .setTitle(formResponse.form_name)
                        .setDescription(RETimeFormatter.dateTimeToString(controller.getMainActivity(), RETimeFormatter.EpochConverter.fromSeconds(formResponse.response_completed_epoch)));
            }
            
            @Override
            protected void loadPage(int page, int pageSize, final @NonNull PageState.PageResultHandler resultHandler) {
                // On the first page the picker reloads its options and is hidden. It becomes
                // visible again only through scheduleFilterUpdate, after the result arrives.
                if (page == 1) {
                    filterPicker.refresh();
                    filterPicker.setVisible(false);
                }
                
                controller.getApiClient().getFormResponses(selectedFormId, page, pageSize, Form.HAW_FORM_TYPES, new GetRequestCallBack<ResourcesListResource<FormResponse>>() {
    
                    @Override
                    protected void requestResult(@Nullable ResourcesListResource<FormResponse> result) {
                        // The result, which is null on failure, goes to the paging state first.
                        // Then picker visibility is recomputed and the wait view is hidden,
                        // whether or not the request succeeded.
                        resultHandler.onResult(result);
                        
                        scheduleFilterUpdate();
                        
                        setWaitViewVisible(false);
                    }
                });
            }
        };
        
        historyList.setItemClickListener(new RecyclerItemEvents.ItemClickListener<AbstractUIBParams>() {
            @Override
            public void onItemClick(@Nullable AbstractUIBParams uiBlockParams, @NonNull ClickAction2 clickAction) {
                // The row's associated object is cast to the FormResponse it was built from. A
                // null object opens nothing, but the click is still completed.
                FormResponse formResponse = (FormResponse) AbstractUIBParams.getAssociatedObject(uiBlockParams);
                
                if (formResponse != null)
                    openPage(new FormResponsePage(mainView, formResponse.id));
                
                clickAction.complete();
            }
        });
        
        // The adapter is attached before createFilterPicker runs, and createFilterPicker
        // immediately refreshes the picker and so loads its options.
        mainListContainer.setAdapter(historyList);
        
        createFilterPicker();
        
        initCommonComponents(view);
        
        scheduleFilterUpdate();
    }
    
    @Override
    public void refreshUI() {
        // The picker is hidden before the reload so it is not shown with stale options while data
        // loads, and loadPage's result brings it back.
        filterPicker.setVisible(false);
        historyList.refresh();
    }

    @Override
    public void viewAdded() {
        super.viewAdded();
        
        refreshUI();
    }
}
