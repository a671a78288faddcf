/*
 * Lays out a store's blocks once in initComponents and fills them each time StorePage hands over a
 * loaded store through showStore. Banner, description, location and a deals row are stacked in one
 * container, and each of the last three is followed by a separator. The blocks exist before the
 * first load ends, so showStore can set them directly. kill frees the location block after the
 * base teardown.
 */
package com.jalladex.view.page.deals;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.view.listeners.ClickAction;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.Store;
import com.jalladex.view.PageContext;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBDescription;
import com.jalladex.view.uicomponents.uiblock.UIBImageBanner;
import com.jalladex.view.uicomponents.uiblock.UIBLocation;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

/** A store's page: its logo and name, description and location, and a row that lists its deals. */
public class StoreDetailsPage extends StorePage {

	private UIBImageBanner bannerBlock;
	private UIBDescription descriptionBlock;
	private UIBLocation locationBlock;

	public StoreDetailsPage(@NonNull PageContext context, int storeId) {
		super(context, storeId);
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.STORE_DETAILS;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.store;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_store_details;
	}

	@Override
	protected void initComponents(View view) {
		UIBlocksContainer.UIBAddParams separated = new UIBlocksContainer.UIBAddParams().setSeparatorAfter(true);
		UIBlocksContainer container = view.findViewById(R.id.subpage_store_details_uiblock);

		bannerBlock = container.addUIBlockItem(controller.getMainActivity(), UIBImageBanner.class);
		descriptionBlock = container.addUIBlockItem(controller.getMainActivity(), UIBDescription.class, separated);
		locationBlock = container.addUIBlockItem(controller.getMainActivity(), UIBLocation.class, separated);
		// The deals row is complete when it is created: its title and listener do not depend on
		// the store, so showStore leaves it alone.
		container.addUIBlockItem(controller.getMainActivity(), UIBBaseRowItem.class, separated)
				.setParams((UIBBaseRowItem.Params) new UIBBaseRowItem.Params(controller.getMainActivity())
						.setTitle(R.string.deals)
						.setOnClickListener(new ClickAction(AnalyticsButton.ROW_SELECTION) {
							@Override
							public void onClickImpl(View v, @NonNull ClickAction2 clickAction2) {
								// An anonymous subclass of the deals page, opened from this page,
								// supplies its store through getStore.
								openPage(new StoreDealsPage(StoreDetailsPage.this) {
									@Nullable
									@Override
									protected Store getStore() {
										return store;
									}
								});
								// The click is completed only after the page is opened.
								clickAction2.complete();
							}
						}));
	}

	@Override
	protected void showStore(@NonNull Store store) {
		bannerBlock.setParams(new UIBImageBanner.Params(controller.getMainActivity())
				.setImageUrl(store.logo_url)
				.setTitleText(store.name));
		descriptionBlock.setText(store.description);
		// The location string comes from Store.getLocationString, with the latitude and longitude
		// passed beside it for the map.
		locationBlock.setLocationInfo(controller, Store.getLocationString(store), store.latitude, store.longitude);
	}

	@Override
	public void kill() {
		super.kill();
		UIBLocation.kill(locationBlock);
	}
}
