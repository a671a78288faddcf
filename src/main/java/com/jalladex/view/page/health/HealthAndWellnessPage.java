/*
 * Builds the health and wellness menu as a list of icon rows, one row for each feature the user's
 * profile turns on. Each time the view is added, it reads the user profile from the model and
 * appends up to four rows in a fixed order: campus pass, assessment history, location log and
 * testing centers. Each row has its own click action, which opens the matching sub-page or link
 * and then completes the click. The adapter's list-level click listener is set to null, so clicks
 * are handled only by each row's own action. The adapter is notified once, after all rows are
 * added.
 */
package com.jalladex.view.page.health;

import android.view.View;

import androidx.annotation.NonNull;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.view.listeners.ClickAction;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.androidutils.view.uicomponents.recyclerview.RecyclerItemEvents;
import com.jalladex.model.UserProfile;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.campuslink.CampusLinkNavigator;
import com.jalladex.view.page.list.ListPage;
import com.jalladex.view.uicomponents.UIBRowAdapter;
import com.jalladex.view.uicomponents.uiblock.UIBLeftIconRowItem;

public class HealthAndWellnessPage extends ListPage {
    
    public HealthAndWellnessPage(@NonNull PageContext pageContext) {
        super(pageContext);
    }
    
    @Override
    @NonNull
    protected RecyclerItemEvents createAdapter() {
        // The adapter renders UIBLeftIconRowItem.Params rows, so every item that viewAdded adds
        // must be of that parameter type.
        return new UIBRowAdapter(controller.getMainActivity(), UIBLeftIconRowItem.Params.class);
    }
    
    @Override
    @NonNull
    public AnalyticsContext getAnalyticsCurrentContext() {
        return AnalyticsContext.HEALTH_AND_WELLNESS_HOME;
    }
    
    @Override
    protected int getTitleStringResId() {
        return R.string.health_and_wellness;
    }
    
    @Override
    public void viewAdded() {
        super.viewAdded();
        
        UserProfile profile = controller.getModel().getUserProfile();
        
        adapter.setItemClickListener(null);
        
        // Each check is independent of the others. A profile with only assessment history enabled
        // and a testing-centers link, for example, gets exactly two rows, in that order.
        if (profile.isCampusPassEnabled()) {
            adapter.addItem(new UIBLeftIconRowItem.Params(controller.getMainActivity())
                    .setTitle(R.string.my_campus_pass)
                    .setIconImageResId(R.drawable.ic_health_pass)
                    .setOnClickListener(new ClickAction(AnalyticsButton.ROW_SELECTION) {
                        @Override
                        public void onClickImpl(View view, @NonNull ClickAction2 clickAction) {
                            // The new sub-page takes this page's mainView as its page context, and
                            // the click is marked complete right after the open call returns.
                            openPage(new HealthPassPage(HealthAndWellnessPage.this.mainView));
                            
                            clickAction.complete();
                        }
                    }));
        }
        
        if (profile.isAssessmentHistoryEnabled()) {
            adapter.addItem(new UIBLeftIconRowItem.Params(controller.getMainActivity())
                    .setTitle(R.string.assessment_history)
                    .setIconImageResId(R.drawable.ic_health_history)
                    .setOnClickListener(new ClickAction(AnalyticsButton.ROW_SELECTION) {
                        @Override
                        public void onClickImpl(View view, @NonNull ClickAction2 clickAction) {
                            openPage(new HealthHistoryPage(HealthAndWellnessPage.this.mainView));
                            
                            clickAction.complete();
                        }
                    }));
        }
        
        if (profile.isLocationLogEnabled()) {
            adapter.addItem(new UIBLeftIconRowItem.Params(controller.getMainActivity())
                    .setTitle(R.string.location_log)
                    .setIconImageResId(R.drawable.ic_health_contact)
                    .setOnClickListener(new ClickAction(AnalyticsButton.ROW_SELECTION) {
                        @Override
                        public void onClickImpl(View view, @NonNull ClickAction2 clickAction) {
                            openPage(new HealthContactLogPage(HealthAndWellnessPage.this.mainView));
                            
                            clickAction.complete();
                        }
                    }));
        }
        
        // The testing centers row depends on a link object rather than a boolean flag, and a null
        // link means no row is added.
        CampusLink campusLink = profile.getTestingCentersLink();
        
        if (campusLink != null) {
            adapter.addItem(new UIBLeftIconRowItem.Params(controller.getMainActivity())
                    .setTitle(R.string.testing_centers)
                    .setIconImageResId(R.drawable.ic_health_testing)
                    .setOnClickListener(new ClickAction(AnalyticsButton.ROW_SELECTION) {
                        @Override
                        public void onClickImpl(View view, @NonNull ClickAction2 clickAction) {
                            // The lambda captures campusLink, the reference read when the row was
                            // built. A later change to the profile does not change which link this
                            // row opens.
                            CampusLinkNavigator.open(mainView, campusLink);
                            
                            clickAction.complete();
                        }
                    }));
        }
        
        // One notification after all additions tells the adapter that the whole data set changed,
        // so the list redraws once with every row added above.
        adapter.notifyDataSetChanged();
    }
}
