/*
 * Shows a two-column grid of live anchors filtered by a selected country and a tag, with a
 * bulletin header above it and a banner item placed inside the list. The first requestData call
 * finds no country or tag yet, so it loads countries and tags instead. onCountriesLoaded then
 * picks the country, fixes the tag to "Hot" and calls requestData again, which now observes hot
 * anchors. handleHotData keeps the banners on a refresh and hands the anchors to applyAnchors,
 * which fills or appends the adapter and inserts the banner. Choosing another country or tag
 * resets paging and refreshes, and tapping an anchor opens the player and posts a sticky
 * AnchorListEvent.
 */
package com.brirovio.dd.ui.home.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.Banner;
import com.brirovio.dd.data.model.Bulletin;
import com.brirovio.dd.data.model.CountryAndTag;
import com.brirovio.dd.data.model.CountryTag;
import com.brirovio.dd.data.model.HotBanner;
import com.brirovio.dd.data.model.LiveHotData;
import com.brirovio.dd.data.repository.AppConfsRepo;
import com.brirovio.dd.event.AnchorListEvent;
import com.brirovio.dd.event.CountryTabEvent;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.home.FixCrashGridLayoutManager;
import com.brirovio.dd.ui.home.adapter.BaseLiveAdapter;
import com.brirovio.dd.ui.home.adapter.HotCountryAdapter;
import com.brirovio.dd.ui.home.adapter.HotLiveAdapter;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.widget.LinearItemDecoration;
import com.brirovio.dd.ui.widget.bulletinview.BulletinView;
import com.brirovio.app.util.ClickUtil;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.LiveUtils;
import com.brirovio.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 国家倾向版
 */
public class CountryLiveFragment extends BaseLiveFragment {

    /**
     * Horizontal tag strip bound by the ViewBinding class; it is hidden every time countries load.
     */
    @BindView(R.id.live_rv_country_tag)
    RecyclerView mTagRv;
    private HotCountryAdapter countryAdapter;
    private BulletinView bulletinView;
    private View headerView;
    /**
     * Replaced only on a refresh, so later pages keep the first page's banners; onBannerClick
     * indexes into it.
     */
    private List<Banner> banners;
    private List<CountryTag> countries;
    /**
     * Together with selectedCountry, null here means countries have not loaded yet; requestData
     * uses this to decide what to fetch.
     */
    private String currentTag;
    private String selectedCountry;
    /**
     * The current LiveData and its observer are kept so that the next request can detach the old
     * observer first; otherwise a response to an older request would still be applied.
     */
    private LiveData<ApiResponse<LiveHotData>> hotLiveData;
    private Observer<ApiResponse<LiveHotData>> hotObserver;

    /**
     * Removes every entity of item type 2 from the given list in place and returns that same list.
     */
    private List<MultiItemEntity> removeBannerItems(List<MultiItemEntity> rawList) {
        Iterator<MultiItemEntity> iterator = rawList.iterator();

        while (iterator.hasNext()) {
            MultiItemEntity entity = iterator.next();
            switch (entity.getItemType()) {
                case 2:
                    iterator.remove();
            }
        }
        return rawList;
    }

    private void observeBulletinData() {
        miscViewModel.getBulletins().observe(this, response -> onBulletinLoaded(response));
    }

    private void observeCountriesData() {
        miscViewModel.getCountryAndTags().observe(this, response -> onCountriesLoaded(response));
    }

    private void onBulletinLoaded(ApiResponse<List<Bulletin>> response) {
        if (response.isSuccess()) {
            List<Bulletin> bulletins = response.getData();

            // A non-empty list replaces the shown bulletins and adds the header if it is missing;
            // an empty or null list removes the header if one is present.
            if (!(bulletins == null || bulletins.isEmpty())) {
                bulletinView.clear();
                bulletinView.addBulletins(bulletins);
                // The count check stops the header being added twice when the LiveData emits
                // again.
                if (adapter.getHeaderLayoutCount() == 0) {
                    adapter.addHeaderView(headerView);
                }
            } else if (adapter.getHeaderLayoutCount() > 0) {
                adapter.removeHeaderView(headerView);
            }
        }
    }

    private void onCountriesLoaded(ApiResponse<CountryAndTag> response) {
        mRefreshSl.setRefreshing(false);

        if (response.isSuccess()) {
            countries = response.getData().getCountries();
            List<CountryTag> countryTags = response.getData().getTags();
            if (countries == null || countries.isEmpty()) {
                selectedCountry = "";
            } else {
                // The first country flagged as selected wins; if none is flagged, any earlier
                // value is kept.
                for (CountryTag country : countries) {
                    if (country.isSelected()) {
                        selectedCountry = country.getName();
                        break;
                    }
                }
                // An empty string rather than null matters, because requestData treats null as
                // "countries not loaded" and would only load countries again.
                if (selectedCountry == null) {
                    selectedCountry = "";
                }
            }
            // The tag strip is hidden and the tag is fixed to "Hot" whatever tags come back.
            mTagRv.setVisibility(View.GONE);
            currentTag = "Hot";
            requestData(true);

            // The country event is posted only when a non-empty country was found.
            if (!TextUtils.isEmpty(selectedCountry)) {
                postCountryChange();
            }
        } else {
            // A failed country load shows the network error view in the list.
            adapter.setEmptyView(netErrorView);
        }
    }

    private void onHotDataLoaded(boolean refresh, ApiResponse<LiveHotData> response) {
        handleHotData(refresh, response);
    }

    private void handleHotData(boolean refresh, ApiResponse<LiveHotData> response) {
        mRefreshSl.setRefreshing(false);
        if (response.isSuccess()) {
            LiveHotData hotData = response.getData();
            if (refresh) {
                // Banners are stored only on a refresh; a null list becomes empty so later null
                // checks and bindBannerData see a list.
                banners = hotData.getBanners();
                if (banners == null) {
                    banners = new ArrayList<>();
                }
            }
            applyAnchors(refresh, hotData.getAnchors(), response.getLocalizedMessage());
        } else {
            onDataLoaded(refresh);
        }
    }

    private void applyAnchors(boolean refresh, List<Anchor> rawList, String message) {
        // Marks the list for auto refresh when the page is empty, or when a later page comes back
        // short. With pageSize 20 and 12 anchors, pageIndex 1 gives true and pageIndex 0 gives
        // false.
        autoRefresh = rawList == null || rawList.isEmpty() ||
                rawList.size() < pageSize && pageIndex > 0;
        if (refresh) { // reset anchorList
            // Clearing the cache makes the next reloadData rebuild it from the new adapter data.
            anchorList = null;
            ((BaseLiveAdapter) adapter).selectedPosition = -1;

            // The empty view is shown only when there are neither anchors nor banners; with
            // banners but no anchors, the list still gets the banner item.
            if (rawList == null || rawList.isEmpty()) {
                if (banners == null || banners.isEmpty()) {
                    adapter.setEmptyView(emptyView);
                    adapter.setNewData(null);
                    return;
                }
            }
            if (adapter.getEmptyView() != null) {
                ((ViewGroup) adapter.getEmptyView()).removeAllViews();
            }
            adapter.setNewData(rawList);
            // The banner is inserted after setNewData so that replacing the data does not wipe it.
            bindBannerData();
            adapter.disableLoadMoreIfNotFullPage();

            if (!TextUtils.isEmpty((message))) {
                ToastUtils.showShortText(message);
            }
        } else { // load more
            // An empty page ends load-more; otherwise the page goes through
            // LiveUtils.removeAnchorsIn with the shown data before it is appended.
            if (rawList == null || rawList.isEmpty()) {
                adapter.loadMoreEnd();
            } else {
                LiveUtils.removeAnchorsIn(adapter.getData(), rawList);
                adapter.addData(rawList);
                adapter.loadMoreComplete();
            }
        }
    }

    private void onBulletinClick(Bulletin bulletin) {
        int type = bulletin.getType();
        // Bulletin types 0 to 3 open their jump URL; any other type is ignored.
        if (type == 0 || type == 1 || type == 2 || type == 3) {
            PageRouter.openUrlInFragment(this, bulletin.getJumpUrl());
        }
    }

    private void onBannerClick(int position) {
        // The position comes from the banner widget, so it is checked against the current list
        // before indexing.
        if (banners == null || banners.isEmpty() || position >= banners.size()) {
            return;
        }
        PageRouter.openUrlInFragment(this, banners.get(position).getJumpUrl());
    }

    private void onCountryTagClick(BaseQuickAdapter adapter, View view, int position) {
        CountryTag tag = countryAdapter.getData().get(position);
        String targetTag = tag.getName();
        // Tapping the tag that is already current does nothing; otherwise the list is cleared,
        // paging is reset and a refresh is requested.
        if (!TextUtils.equals(targetTag, currentTag)) {
            currentTag = targetTag;
            this.adapter.setNewData(null);
            mRefreshSl.setRefreshing(true);
            pageIndex = 0;
            offset = 0;
            requestData(true);
            countryAdapter.setSelectedPosition(position);
        }
    }

    private View createHeaderView() {
        View headerView = LayoutInflater.from(context).
                inflate(R.layout.header_hot_live, null);
        bulletinView = headerView.findViewById(R.id.header_bulletin);
        bulletinView.setOnBulletinClickListener(bulletin ->
                onBulletinClick(bulletin));
        return headerView;
    }

    /**
     * 标签选择
     */
    private void initTagRecycler() {
        // Tags sit in a horizontal row with 8dp transparent gaps between them.
        countryAdapter = new HotCountryAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        LinearItemDecoration decoration = new LinearItemDecoration(getContext(),
                LinearLayout.HORIZONTAL, DimenUtils.dp2px(8), Color.TRANSPARENT);
        mTagRv.addItemDecoration(decoration);
        mTagRv.setHasFixedSize(true);
        mTagRv.setLayoutManager(layoutManager);
        countryAdapter.bindToRecyclerView(mTagRv);
        countryAdapter.setOnItemClickListener((adapter, view, position) -> {
            onCountryTagClick(adapter, view, position);
        });
    }


    private void postCountryChange() {
        EventBus.getDefault().post(new CountryTabEvent(selectedCountry));
    }

    private void bindBannerData() {
        // Banners are inserted only when the app config's main index is 0.
        if (new AppConfsRepo().getConfs().getMainIndex() != 0) {
            return;
        }
        // Image URLs are collected in banner order and added as one HotBanner at adapter position
        // 4, that is, after the first four entries.
        if (banners != null && !banners.isEmpty()) {
            List<String> bannerUrls = new ArrayList<>();
            for (Banner banner : banners) {
                bannerUrls.add(banner.getImgUrl());
            }
            ((HotLiveAdapter) adapter).addItem(4,
                    new HotBanner(bannerUrls));
        }
    }

    private void onAnchorItemClick(View view, int position) {
        // Rapid repeat taps are ignored, and only type 1 entries open the player.
        if (ClickUtil.isFastClick(view)) return;

        MultiItemEntity item = (MultiItemEntity) adapter.getItem(position);
        if (item == null) return;

        switch (item.getItemType()) {
            case 1:
                // The copy leaves the adapter untouched; only the first type 2 entry is removed
                // before the list is turned into the posted anchor list.
                List<MultiItemEntity> items = new ArrayList<>(adapter.getData());
                for (int i = 0; i < items.size(); i++) {
                    MultiItemEntity item1 = items.get(i);
                    if (item1.getItemType() == 2) {
                        items.remove(item1);
                        break;
                    }
                }
                List<MultiItemEntity> list = new ArrayList<>(items);
                startActivity(LivePlayActivity.createIntentWithTags(context,
                        (Anchor) item, 21, "", ""));
                ArrayList<Anchor> anchors = LiveUtils.removeDuplicateAnchors((List) list);
                // The event is sticky, so a subscriber that registers after the activity starts
                // still receives the list and the page index.
                EventBus
                        .getDefault().postSticky(new AnchorListEvent(anchors, pageIndex));
                break;
        }
    }


    /**
     * Removes every occurrence of the anchor. When the removed entry sat before position 4,
     * entries 3 and 4 are swapped so that a banner at 4 stays there: removing a1 from
     * [a0,a1,a2,a3,B,a5] gives [a0,a2,a3,B,a5], and the swap gives [a0,a2,a3,a5,B].
     */
    @Override
    public void removeAnchor(Anchor item) {
        if (item == null) {
            return;
        }
        List<MultiItemEntity> items = adapter.getData();
        if (items.isEmpty()) return;

        while (items.contains(item)) {
            int index = items.indexOf(item);
            if (index < 0 || index > items.size()) {
                break;
            }
            adapter.remove(index);
            if (index < 4 && adapter.getData().size() > 4) {
                Collections.swap(adapter.getData(),
                        3, 4);
                // Redraws four items starting at the removed index, which covers the swapped pair.
                adapter.notifyItemRangeChanged(index, 4);
            }
        }
    }

    public static CountryLiveFragment newInstance() {
        return new CountryLiveFragment();
    }

    /**
     * Returns the countries from the last successful load, or null before any load.
     */
    public List<CountryTag> getCountries2() {
        return countries;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hot_live;
    }

    @Override
    protected void onItemClicked(View view, int position) {
        onAnchorItemClick(view, position);
    }

    /**
     * A long press marks the item as selected in the adapter and returns true to consume the
     * event.
     */
    @Override
    protected boolean onItemLongClicked(View view, int position) {
        ((HotLiveAdapter) adapter).onItemSelected(position);
        return true;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // use FixCrashGridLayoutManager instead of GridLayoutManager
        return new FixCrashGridLayoutManager(context, 2);
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        headerView = createHeaderView();
        ((HotLiveAdapter) adapter).setBannerListener(position -> onBannerClick(position));
        initTagRecycler();
    }

    @Override
    protected void lazyLoadData() {
        // Bulletins are observed only when the refresh has expired; the base load then runs in
        // every case.
        if (isRefreshExpired()) {
            observeBulletinData();
        }
        super.lazyLoadData();
    }

    @Override
    public void onDestroyView() {
        // The bulletin view is stopped before the base class tears down the view.
        if (bulletinView != null) {
            bulletinView.stop();
        }
        super.onDestroyView();
    }

    @Override
    protected void reloadData() {
        // The first call caches a copy of the adapter data without type 2 entries; later calls
        // reuse that cache until a refresh sets it back to null, and the cache is appended each
        // time.
        if (anchorList == null) {
            List<MultiItemEntity> list = new ArrayList<>(adapter.getData());
            anchorList = list;
            removeBannerItems(anchorList);
            anchorList = list;
        }
        adapter.addData(anchorList);
        adapter.loadMoreComplete();
    }

    @Override
    protected void requestData(boolean refresh) {
        // Both values are still null before the first country load; onCountriesLoaded makes them
        // non-null and then calls back here.
        if (selectedCountry == null || currentTag == null) {
            observeCountriesData();
            return;
        }
        if (hotLiveData != null && hotObserver != null) {
            hotLiveData.removeObserver(hotObserver);
        }
        hotLiveData = anchorViewModel.getHotAnchors(selectedCountry,
                currentTag, offset, pageSize);
        // The refresh flag is captured in the observer, so each response is applied as a refresh
        // or a load-more to match its own request.
        hotObserver = response -> onHotDataLoaded(refresh, response);
        hotLiveData.observe(this, hotObserver);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // The adapter starts with no data; content arrives through setNewData and addData.
        return new HotLiveAdapter<>(null);
    }

    /**
     * 切换国家页面
     */
    public boolean selectCountry(String country) {
        // Returns false and does nothing when the country is unchanged; otherwise it clears the
        // list, resets paging to 0, requests a refresh and returns true.
        if (TextUtils.equals(selectedCountry, country)) {
            return false;
        }
        selectedCountry = country;
        adapter.setNewData(null);
        mRefreshSl.setRefreshing(true);
        pageIndex = 0;
        offset = 0;
        requestData(true);
        return true;
    }

    @Override
    protected List<Anchor> getAnchors() {
        return ((HotLiveAdapter) adapter).getAnchors();
    }

}
