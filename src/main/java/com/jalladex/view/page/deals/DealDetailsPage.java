/*
 * Shows a single deal in a sub page built from stacked UI blocks: a banner, a time line, a store
 * row, a location and a description. The page needs both the store and the deal. When it is opened
 * with only a store id, refreshUI first fetches the store, then calls itself again to fetch the
 * deal. bindDeal then fills every block from the two. The blocks are created in initComponents, so
 * that must run before any binding.
 */
package com.jalladex.view.page.deals;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.ImageUtils;
import com.jalladex.androidutils.view.listeners.ClickAction;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.Deal;
import com.jalladex.studentlifemobileapi.resource.Store;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.utils.StringUtils;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.ReadyPage;
import com.jalladex.view.page.SubPage;
import com.jalladex.view.uicomponents.uiblock.UIBDescription;
import com.jalladex.view.uicomponents.uiblock.UIBImageBanner;
import com.jalladex.view.uicomponents.uiblock.UIBImageRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBLocation;
import com.jalladex.view.uicomponents.uiblock.UIBTimeOneLine;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

public class DealDetailsPage extends SubPage {
	
	/**
	 * Id used to fetch the store when no Store object was given; when one was given, it equals
	 * store.id.
	 */
	private final int storeId;
	/**
	 * Set by the constructor or by the store request in refreshUI; while it is null, refreshUI
	 * fetches the store instead of the deal.
	 */
	@Nullable
	private Store store;

	private final int dealId;

	/**
	 * These blocks are null until initComponents creates them, and bindDeal assumes they exist.
	 */
	private UIBImageBanner bannerBlock;
	private UIBTimeOneLine timeBlock;
	private UIBImageRowItem logoBlock;
	private UIBLocation locationBlock;
	private UIBDescription descriptionBlock;

	
	/**
	 * StoreDealsPage uses this when it has no Store; the store is then fetched on the first
	 * refresh.
	 */
	DealDetailsPage(PageContext pageContext, int storeId, int dealId) {
		this(pageContext, storeId, null, dealId);
	}
	
	private DealDetailsPage(PageContext pageContext, int storeId, @Nullable Store store, int dealId) {
		super(pageContext);
		
		this.storeId = storeId;
		this.store = store;
		
		this.dealId = dealId;
	}
	
	
	/**
	 * Takes the id from the given store so that storeId and store agree, and the store request is
	 * skipped.
	 */
	DealDetailsPage(PageContext pageContext, @NonNull Store store, int dealId) {
		this(pageContext, store.id, store, dealId);
	}

	
	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.DEAL_DETAILS;
	}

	@Override
	public int getLayoutID() {
		return R.layout.subpage_deal_details;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.deal_details;
	}
	
	@Override
	public void initComponents(final View view) {
		// The shared params put a separator after the time, logo and description blocks; the
		// banner and location blocks are added without one.
		UIBlocksContainer.UIBAddParams params = new UIBlocksContainer.UIBAddParams().setSeparatorAfter(true);
		UIBlocksContainer uibContainer = view.findViewById(R.id.subpage_deal_uiblock);
		
		// Blocks are added one after another in this order, banner first and description last.
		bannerBlock = uibContainer.addUIBlockItem(controller.getMainActivity(), UIBImageBanner.class);
		timeBlock = uibContainer.addUIBlockItem(controller.getMainActivity(), UIBTimeOneLine.class, params);
		logoBlock = uibContainer.addUIBlockItem(controller.getMainActivity(), UIBImageRowItem.class, params);
		locationBlock = uibContainer.addUIBlockItem(controller.getMainActivity(), UIBLocation.class);
		descriptionBlock = uibContainer.addUIBlockItem(controller.getMainActivity(), UIBDescription.class, params);
	}
	
	@Override
	public void kill() {
		super.kill();
		// The location block has its own teardown, run after the base page teardown.
		UIBLocation.kill(locationBlock);
	}
	
	@Override
	public void viewAdded() {
		// Starts loading as soon as the page view is attached.
		refreshUI();
	}

	@Override
	public void refreshUI() {
		setWaitViewVisible(true);
		// The store is loaded first when missing; the deal is requested on the following refresh.
		if (store == null) {
			controller.getApiClient().getStore(storeId, new GetRequestCallBack<Store>() {
				@Override
				protected void requestResult(@Nullable Store store, int statusCode, String errMsg) {
					// The field is assigned even when the result is null, so a failed request
					// leaves the page in the fetch-store state before it closes.
					DealDetailsPage.this.store = store;
					if (store == null) {
						closeSubPageWithHttpErrorCode(statusCode);
						return;
					}
					// With the store now set, this second refreshUI takes the else branch and
					// requests the deal.
					refreshUI();
				};
			});
		} else {
			controller.getApiClient().getDeal(dealId, new GetRequestCallBack<Deal>() {
				@Override
				public void requestResult(final Deal deal) {
					// Binding touches views, so it is run through the activity's UI thread.
					controller.getMainActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							bindDeal(store, deal);
						}
					});
					
					setWaitViewVisible(false);
				};
			});
		}
	}

	/**
	 * The store is non-null here because the deal is only requested once the store is set. A null
	 * deal, as from a failed request, closes the page.
	 */
	private void bindDeal(Store store, Deal deal) {
		if (deal == null) {
			closeSubPage();
			return;
		}

		// Falls back to the store logo when the deal has no thumbnail; for example, an empty
		// image_thumb_url gives store.logo_url.
		String imageUrl = StringUtils.isNullOrEmpty(deal.image_thumb_url) ? store.logo_url : deal.image_thumb_url;

		bannerBlock.setParams(new UIBImageBanner.Params(controller.getMainActivity())
				.setTitleText(deal.title)
				.setImageUrl(imageUrl)
		);

		logoBlock.setParams((UIBImageRowItem.Params) new UIBImageRowItem.Params(controller.getMainActivity())
				.applyFaintTitleStyle()
				.setImage(new ImageUtils.UrlImageSource(store.logo_url))
				.setTitle(R.string.hosted_by)
				.setDescription(store.name)
				.setOnClickListener(new ClickAction(AnalyticsButton.STORE_ORG_LOGO_BUTTON) {
					@Override
					public void onClickImpl(View view, @NonNull ClickAction2 clickAction) {
						// Local id taken from the bound store; it shadows the field of the same
						// name.
						int storeId = store.id;
						// This is the page just under this one. If it is a store page, going back
						// to it avoids stacking a second store page on top.
						ReadyPage oldTopPage = mainView.getPagesContainer().getSecondTopPage();
						if (oldTopPage instanceof StorePage) {
							parent.returnToPage(oldTopPage);
							closeSubPage();
							clickAction.complete();
						} else {
							mainView.openPage(new StoreDetailsPage(mainView, storeId));
							clickAction.complete(storeId);
						}
					}
				})
		);

		
		
		// A value of -1 in start or expiration means that bound is unset, and both values are
		// epoch seconds. For example, start=-1 with a set expiration gives the "until" text, while
		// both set gives a range with its duration.
		String timeText;
		if (deal.expiration == -1L && deal.start == -1L) {
			timeText = controller.getMainActivity().getString(R.string.ongoing);
		} else if (deal.expiration == -1L) {
			timeText = controller.getMainActivity().getString(R.string.starts) + " " + 
						RETimeFormatter.dateTimeToString(controller.getMainActivity(), 
								RETimeFormatter.EpochConverter.fromSeconds(deal.start));
		} else if (deal.start == -1) {
			timeText = controller.getMainActivity().getString(R.string.until_x_time, 
					RETimeFormatter.dateTimeToString(controller.getMainActivity(), 
							RETimeFormatter.EpochConverter.fromSeconds(deal.expiration)));
		} else {
			timeText = RETimeFormatter.dateTimeWithDurationToString(controller.getMainActivity(), 
					RETimeFormatter.EpochConverter.fromSeconds(deal.start), 
					RETimeFormatter.EpochConverter.fromSeconds(deal.expiration));
		}
		timeBlock.setParams((UIBTimeOneLine.Params) new UIBTimeOneLine.Params(controller.getMainActivity())
				.setTitle(timeText)
		);
		
		descriptionBlock.setText(deal.description);
		// The location shown comes from the store, not from the deal.
		locationBlock.setLocationInfo(controller, Store.getLocationString(this.store), store.latitude, store.longitude);
	}
}
