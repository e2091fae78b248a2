/*
 * Shows hot live anchors in a two-column grid, loaded page by page through the shared anchor view
 * model, with an optional banner row added on refresh. requestData fetches a page, and
 * onHotDataLoaded keeps the banners from refresh responses before handing the anchors to
 * applyAnchors. applyAnchors either replaces the adapter data on a refresh or appends on
 * load-more. It uses state from BaseLiveFragment: offset, pageSize, pageIndex, autoRefresh and the
 * anchorList cache. Tapping an anchor opens LivePlayActivity and posts a sticky AnchorListEvent
 * with the current list; tapping a banner opens that banner's jump URL.
 */
package com.brirovio.dd.ui.home.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brirovio.dd.event.AnchorListEvent;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.Banner;
import com.brirovio.dd.data.model.HotBanner;
import com.brirovio.dd.data.model.LiveHotData;
import com.brirovio.dd.data.repository.AppConfsRepo;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.home.FixCrashGridLayoutManager;
import com.brirovio.dd.ui.home.adapter.BaseLiveAdapter;
import com.brirovio.dd.ui.home.adapter.HotLiveAdapter;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.app.util.ClickUtil;
import com.brirovio.app.util.LiveUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HotLiveFragment extends BaseLiveFragment {

    /**
     * Banners from the latest successful refresh; load-more pages leave them unchanged, and
     * onBannerClick indexes into this list.
     */
    private List<Banner> banners;

    public static HotLiveFragment newInstance() {
        return new HotLiveFragment();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        HotLiveAdapter adapter = new HotLiveAdapter(null);
        adapter.setShowCountry(true);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new FixCrashGridLayoutManager(context, 2);
    }

    @Override
    protected void initViews(View view) {
        // The casts to HotLiveAdapter here and below depend on createAdapter returning one.
        super.initViews(view);

        ((HotLiveAdapter) adapter).setBannerListener(this::onBannerClick);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void requestData(boolean refresh) {
        // offset and pageSize come from the base fragment; each response is routed with the
        // refresh flag captured when the request was made.
        anchorViewModel.loadHotLives("", "", offset, pageSize)
                .observe(this, response -> onHotDataResult(refresh, response));
    }

    private void onHotDataResult(boolean refresh, ApiResponse<LiveHotData> response) {
        onHotDataLoaded(refresh, response);
    }

    private void onHotDataLoaded(boolean refresh, ApiResponse<LiveHotData> response) {
        // The pull-to-refresh spinner stops whatever the outcome; a failed response is left to the
        // base onDataLoaded.
        mRefreshSl.setRefreshing(false);

        if (response.isSuccess()) {
            LiveHotData data = response.getData();
            if (refresh) {
                // Banners are read only on refresh, and a null list becomes empty so later checks
                // never see null.
                banners = data.getBanners();
                if (banners == null) banners = new ArrayList<>();
            }

            applyAnchors(refresh, data.getAnchors(), response.getLocalizedMessage());
        } else {
            onDataLoaded(refresh);
        }
    }

    private void applyAnchors(boolean refresh, List<Anchor> anchors, String message) {
        // Example: with pageSize 20, a page of 12 anchors sets autoRefresh when pageIndex is 1,
        // but not when pageIndex is 0; an empty or null page always sets it.
        autoRefresh = anchors == null || anchors.isEmpty() || (anchors.size() < pageSize && pageIndex > 0);
        if (refresh) {
            // Dropping the cache makes reloadData rebuild it from the new data, and
            // selectedPosition -1 clears any long-press selection.
            anchorList = null;
            ((BaseLiveAdapter) adapter).selectedPosition = -1;
            if (anchors == null || anchors.isEmpty()) {
                adapter.setEmptyView(emptyView);
                adapter.setNewData(null);
            } else {
                // Clears whatever the previously shown empty view contained before the anchors are
                // shown.
                if (adapter.getEmptyView() != null) {
                    ((ViewGroup) adapter.getEmptyView()).removeAllViews();
                }
                adapter.setNewData(anchors);

                // Runs after setNewData so that the banner is inserted at position 4 of the fresh
                // list and not the old one.
                bindBannerData();

                // Stops load-more from firing when the first page does not fill the screen.
                adapter.disableLoadMoreIfNotFullPage();

                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShortText(message);
                }
            }
        } else if (anchors == null || anchors.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            // Compares the new page with the current adapter data before appending, so that
            // anchors already present are filtered.
            LiveUtils.removeAnchorsIn(adapter.getData(), anchors);
            adapter.addData(anchors);
            adapter.loadMoreComplete();
        }
    }

    private void bindBannerData() {
        // The banner row is added only when the app config's main index is 1; otherwise the
        // banners are still kept for clicks but not shown.
        if (new AppConfsRepo().getConfs().getMainIndex() != 1) {
            return;
        }

        if (banners != null && !banners.isEmpty()) {
            List<String> bannerList = new ArrayList<>();
            for (Banner item : banners) {
                bannerList.add(item.getImgUrl());
            }
            ((HotLiveAdapter) adapter).addItem(4, new HotBanner(bannerList));
        }
    }

    @Override
    protected void reloadData() {
        // The first call caches a copy of the current rows without type-2 entries; each call then
        // appends that same cached list again.
        if (anchorList == null) {
            List items = new ArrayList<>(adapter.getData());
            removeSecondaryItems(items);
            anchorList = items;
        }
        adapter.addData(anchorList);
        adapter.loadMoreComplete();
    }

    private List<MultiItemEntity> removeSecondaryItems(List<MultiItemEntity> items) {
        Iterator<MultiItemEntity> itemIterator = items.iterator();
        while (itemIterator.hasNext()) {
            // Removes every type-2 entry in place; the caller uses the mutated list and ignores
            // the return value.
            if (itemIterator.next().getItemType() == 2)
                itemIterator.remove();
        }
        return items;
    }

    @Override
    protected void onItemClicked(View view, int position) {
        onAnchorClicked(view, position);
    }

    private void onAnchorClicked(View view, int position) {
        if (ClickUtil.isFastClick(view)) {
            return;
        }
        final MultiItemEntity itemEntity = (MultiItemEntity) adapter.getItem(position);
        if (itemEntity == null) return;

        // Only type-1 items open playback, and they are cast to Anchor.
        if (itemEntity.getItemType() == 1) {
            List<MultiItemEntity> dataList = new ArrayList<>(adapter.getData());

            for (int i = 0; i < dataList.size(); i++) {
                MultiItemEntity item = dataList.get(i);
                if (item.getItemType() == 2) {
                    // Only the first type-2 entry is removed; the loop breaks at once, so the
                    // index shift never matters.
                    dataList.remove(item);
                    break;
                }
            }
            final ArrayList anchorDataList = new ArrayList<>(dataList);

            startActivity(LivePlayActivity.createIntentWithTags(context, (Anchor) itemEntity, 21, "", ""));

            // Posted sticky after starting the activity, so the play screen receives the list even
            // if it subscribes later.
            EventBus.getDefault().postSticky(new AnchorListEvent(LiveUtils.removeDuplicateAnchors(anchorDataList), pageIndex));
        }

    }

    private void onBannerClick(int position) {
        // Ignores positions beyond the stored banners, for example a click on position 3 when only
        // 2 banners were loaded.
        if (banners == null || banners.isEmpty() || position >= banners.size()) return;
        Banner banner = banners.get(position);
        PageRouter.openUrlInFragment(this, banner.getJumpUrl());
    }

    @Override
    protected boolean onItemLongClicked(View view, int position) {
        ((HotLiveAdapter) adapter).onItemSelected(position);
        return true;
    }

    @Override
    protected List<Anchor> getAnchors() {
        return ((HotLiveAdapter) adapter).getAnchors();
    }

}
