/*
 * Lists deals page by page in a pull-to-refresh recycler view and opens DealDetailsPage for the
 * tapped deal. Subclasses supply the store through getStore. When it returns null, deals are
 * requested without a store filter, and each deal's own store id is passed on instead.
 * initComponents builds the adapter and starts the first load, and later refreshes reach the
 * adapter through refreshUIRun.
 */
package com.jalladex.view.page.deals;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.ImageUtils;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.androidutils.view.uicomponents.recyclerview.PageState;
import com.jalladex.androidutils.view.uicomponents.recyclerview.REPullRecyclerView;
import com.jalladex.androidutils.view.uicomponents.recyclerview.RecyclerItemEvents.ItemClickListener;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.Deal;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.Store;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.SubPage;
import com.jalladex.view.uicomponents.PagedListAdapter;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBImageRowItem;

abstract class StoreDealsPage extends SubPage {
	
	private PagedListAdapter<Deal> adapter;
	
	StoreDealsPage(PageContext pageContext) {
		super(pageContext);
	}
	
	@Nullable
	protected abstract Store getStore();
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_deals;
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.STORE_DEALS_LIST;
	}
	
	/**
	 * Appends the store id so that each store gets its own page id; with no store, 0 is appended.
	 */
	@Override
	public String getPageUniqueID() {
		Store store = getStore();
		int storeId = store == null ? 0 : store.id;
		return super.getPageUniqueID() + storeId;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.deals;
	}
	
	@Override
	protected void initComponents(final View view) {
		REPullRecyclerView dealListView = view.findViewById(R.id.subpage_deal_stores_list_pulllistview);

		adapter = new PagedListAdapter<Deal>(controller.getMainActivity(), dealListView) {

			@Override
			@NonNull
			protected AbstractUIBParams createParams(@NonNull Deal item) {
				return new UIBImageRowItem.Params(controller.getMainActivity())
						.setImage(new ImageUtils.UrlImageSource(item.image_thumb_url))
						.setTitle(item.title)
						.setDescription(item.description);
			}

			// The deal id is what identifies items in the adapter.
			@Override
			protected int getItemId(@NonNull Deal item) {
				return item.id;
			}

			// The adapter calls this with a page number and size. The store is read again on each
			// call, and the result, which may be null, is handed straight to the adapter's
			// handler.
			@Override
			protected void loadPage(int page, int pageSize, @NonNull final PageState.PageResultHandler resultHandler) {
				final Store store = getStore();
				// A null storeId asks for deals from all stores.
				Integer storeId = store == null ? null : store.id;
				controller.getApiClient().getDeals(storeId, page, pageSize, new GetRequestCallBack<ResourcesListResource<Deal>>() {
					@Override
					protected void requestResult(final @Nullable ResourcesListResource<Deal> deals) {
						resultHandler.onResult(deals);
					}
				});
			}

		};
		dealListView.setAdapter(adapter);
		adapter.setItemClickListener(new ItemClickListener<AbstractUIBParams>() {
			@Override
			public void onItemClick(@Nullable AbstractUIBParams params, @NonNull ClickAction2 clickAction) {
				// The params carry the deal they were built from; a click without one is ignored.
				Deal deal = (Deal) AbstractUIBParams.getAssociatedObject(params);
				if (deal == null) {
					return;
				}
				
				Store store = getStore();
				// Without a store, the details page gets the deal's store_id and fetches the store
				// itself; otherwise the known store is passed, which skips that request.
				if (store == null) {
					openPage(new DealDetailsPage(mainView, deal.store_id, deal.id));
				} else {
					openPage(new DealDetailsPage(mainView, store, deal.id));
				}
				clickAction.complete();
			}
		});

		// The first load runs here, once the adapter exists, because refreshUIRun uses it.
		refreshUI();
	}

	@Override
	protected void refreshUIRun() {
		// Reloading restarts the paged list through the adapter.
		adapter.refresh();
	}
}
