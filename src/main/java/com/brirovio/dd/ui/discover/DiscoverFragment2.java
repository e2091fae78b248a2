/*
 * Shows a three-column grid of live anchors filtered by a horizontal row of country tags, with
 * pull-to-refresh and paged load-more. Every load goes through loadAnchors. While selectedCountry
 * is still null, loadAnchors first requests the country list; onCountriesLoaded then sets
 * selectedCountry to the pre-selected tag's name or to an empty string and calls loadAnchors
 * again, which now requests anchors. Anchor results reach applyHotData, which fills or extends the
 * adapter, or swaps in the empty or network-error view, and stops the refresh spinner. Refresh,
 * load-more and country taps all update the shared page counter and the single active LiveData
 * observer.
 */
package com.brirovio.dd.ui.discover;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dream.like.lite.R;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.ImageLoadScrollListenerImpl;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.StatusBarUtils;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.analytics.AnalyticsTracker;
import com.brirovio.dd.analytics.EventType;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.CountryTag;
import com.brirovio.dd.data.model.LiveHotData;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.ui.base.LazyFragment;
import com.brirovio.dd.ui.home.FixCrashGridLayoutManager;
import com.brirovio.dd.ui.home.adapter.HotCountryAdapter;
import com.brirovio.dd.ui.home.adapter.LiveNewAdapter;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.rank.RankActivity;
import com.brirovio.dd.ui.widget.EmptyView;
import com.brirovio.dd.ui.widget.GridItemDecoration2;
import com.brirovio.dd.ui.widget.LinearItemDecoration;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.dd.vm.AnchorViewModel;
import com.brirovio.dd.vm.MiscViewModel;

import java.util.List;

public class DiscoverFragment2 extends LazyFragment {
    /**
     * Zero-based page index; each anchor request asks for 20 items starting at page * 20.
     */
    private int page;

    protected AnchorViewModel anchorViewModel;
    protected MiscViewModel miscViewModel;

    /**
     * Stays null until the country list has loaded successfully, and null is what makes
     * loadAnchors fetch countries first. An empty string is used when the list is empty or no tag
     * is flagged as selected.
     */
    private String selectedCountry;

    private LiveNewAdapter liveAdapter;
    private HotCountryAdapter countryAdapter;

    @BindView(R.id.rv_country_tag)
    RecyclerView rvCountryTag;
    @BindView(R.id.srl_list)
    SwipeRefreshLayout srl;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private EmptyView emptyView;
    private NetErrorView netErrorView;

    private Unbinder unbinder;

    private RecyclerView.OnScrollListener scrollListener;

    private static final String TAG = DiscoverFragment2.class.getName();

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        miscViewModel = ViewModelProviders.of(this).get(MiscViewModel.class);
        anchorViewModel = ViewModelProviders.of(this).get(AnchorViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discover2;
    }

    @Override
    protected void initViews(View view) {
        // Binding must happen before the setup calls below, which use the bound RecyclerViews and
        // SwipeRefreshLayout.
        unbinder = ButterKnife.bind(this, view);
        StatusBarUtils.setLightStatusBarOff(getContext(), view.findViewById(R.id.view_state_bar));
        setupCountryTags();
        setupList();
    }

    private void setupCountryTags() {
        countryAdapter = new HotCountryAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        LinearItemDecoration itemDecoration = new LinearItemDecoration(getContext()
                , LinearLayoutManager.HORIZONTAL, DimenUtils.dp2px(8), Color.TRANSPARENT);
        rvCountryTag.addItemDecoration(itemDecoration);
        rvCountryTag.setHasFixedSize(true);
        rvCountryTag.setLayoutManager(layoutManager);
        countryAdapter.bindToRecyclerView(rvCountryTag);
        countryAdapter.setOnItemClickListener(this::onCountrySelected);
    }

    private void setupList() {
        liveAdapter = new LiveNewAdapter();
        liveAdapter.setOnLoadMoreListener(this::loadMore, rvList);
        liveAdapter.setOnItemClickListener(this::onAnchorClick);
        GridItemDecoration2 itemDecoration = new GridItemDecoration2(DimenUtils.dp2px(8),
                3, false);
        rvList.addItemDecoration(itemDecoration);
        rvList.setLayoutManager(new FixCrashGridLayoutManager(getContext(), 3));
        rvList.setHasFixedSize(true);
        rvList.setAdapter(liveAdapter);
        scrollListener = new ImageLoadScrollListenerImpl(getContext());
        rvList.addOnScrollListener(scrollListener);

        // Both state views are created once and reused; applyHotData gives one of them to the
        // adapter as its empty view, depending on whether a refresh failed or returned nothing.
        netErrorView = new NetErrorView(getContext());
        centerStateView(netErrorView);
        netErrorView.setOnRefreshListener(this::onNetRetry);

        emptyView = new EmptyView(getContext());
        centerStateView(emptyView);
        emptyView.setOnRefreshListener(this::onEmptyRetry);

        srl.setOnRefreshListener(this::refresh);
    }

    @Override
    protected void lazyLoadData() {
        refresh();
    }

    @OnClick(R.id.iv_rank)
    public void click(View view) {
        if (view.getId() == R.id.iv_rank) {
            startActivity(new Intent(getContext(), RankActivity.class));
            AnalyticsTracker.getInstance().logFirebaseEvent(EventType.HOME_RANKLIST_VIEW);
        }
    }

    private void onEmptyRetry(View view) {
        // refresh() does not start the spinner itself, so both retry handlers turn it on;
        // applyHotData turns it off.
        srl.setRefreshing(true);
        refresh();
    }

    private void onNetRetry(View view) {
        srl.setRefreshing(true);
        refresh();
    }

    private void onAnchorClick(BaseQuickAdapter adapter, View view, int position) {
        startActivity(LivePlayActivity.createIntentWithTags(getContext(), liveAdapter.getItem(position),
                21, selectedCountry, ""));
    }

    private void loadMore() {
        loadAnchors(false);
    }

    private void refresh() {
        loadAnchors(true);
    }

    private void onCountrySelected(BaseQuickAdapter adapter, View view, int position) {
        List<CountryTag> list = countryAdapter.getData();
        String country = list.get(position).getName();
        // Tapping the already selected country does nothing. A new country clears the grid at
        // once, reloads from page 0 and then tells the country adapter the new position.
        if (!TextUtils.equals(country, selectedCountry)) {
            selectedCountry = country;
            liveAdapter.setNewData(null);
            loadAnchors(true);
            countryAdapter.setSelectedPosition(position);
        }
    }

    private void fetchCountries() {
        Logger2.logDebug(TAG, "fetchCountries");

        // Observed with this fragment as lifecycle owner, so the response is delivered only while
        // the fragment is started.
        miscViewModel.fetchHotCountries2().observe(this, apiResponse -> onCountriesLoaded(apiResponse));
    }

    private void onCountriesLoaded(ApiResponse response) {
        if (response.isSuccess()) {
            List<CountryTag> countries = (List<CountryTag>) response.getData();
            // A missing or empty list hides the tag row and sets an empty country, so anchors
            // still load instead of countries being fetched again.
            if (countries == null || countries.isEmpty()) {
                rvCountryTag.setVisibility(View.GONE);
                selectedCountry = "";
            } else {
                rvCountryTag.setVisibility(View.VISIBLE);
                countryAdapter.setNewData(countries);
                for (CountryTag tag : countries) {
                    if (tag.isSelected()) {
                        selectedCountry = tag.getName();
                        break;
                    }
                }
                // If no tag is flagged as selected the field is still null, which would make the
                // next loadAnchors fetch countries again; the empty string prevents that.
                if (selectedCountry == null) {
                    selectedCountry = "";
                }
            }
            // Reached on both branches above, so anchors are requested right after the first
            // successful country load.
            loadAnchors(true);
        } else {
            // On failure the spinner is stopped, a toast is shown and no anchors are requested.
            srl.setRefreshing(false);
            // selectedCountry stays null here, so the next refresh or retry requests the country
            // list again.
            ToastUtils.showShortText(response.getLocalizedMessage());
        }
    }

    private void loadAnchors(boolean isRefresh) {
        if (isRefresh) {
            page = 0;
        } else {
            // Load-more advances the page before the request. After a refresh (page 0, offset 0)
            // the first load-more asks for offset 20 and the second for 40; applyHotData rolls the
            // page back if a request fails.
            page = page + 1;
        }

        // Countries are loaded first; the anchor list follows once one is selected.
        if (selectedCountry == null) {
            fetchCountries();
        } else {
            // Detach the previous request's observer so a later emission from an older LiveData
            // cannot be applied with that request's own isRefresh flag.
            if (liveData != null && liveDataObserver != null) {
                liveData.removeObserver(liveDataObserver);
            }
            // Offset is page * 20 with a page size of 20; for example, page 2 requests 20 items
            // from offset 40.
            liveData = anchorViewModel.fetchLiveByCountry(selectedCountry, "",
                    page * 20, 20);
            // The lambda captures this request's isRefresh, so applyHotData knows whether to
            // replace or append.
            liveDataObserver = result -> onLiveHotChanged(isRefresh, result);
            liveData.observe(this, liveDataObserver);
        }
    }

    /**
     * The current anchor request and its observer, kept so that loadAnchors can unsubscribe before
     * starting the next one.
     */
    private LiveData<ApiResponse<LiveHotData>> liveData;
    private Observer<ApiResponse<LiveHotData>> liveDataObserver;

    private void onLiveHotChanged(boolean isRefresh, ApiResponse<LiveHotData> apiResponse) {
        applyHotData(isRefresh, apiResponse);
    }

    private void applyHotData(boolean isRefresh, ApiResponse<LiveHotData> apiResponse) {
        // Every response, success or failure, ends the pull-to-refresh spinner.
        srl.setRefreshing(false);
        if (apiResponse.isSuccess()) {
            LiveHotData liveHot = apiResponse.getData();
            if (liveHot == null || liveHot.getAnchors() == null || liveHot.getAnchors().isEmpty()) {
                // An empty first page shows the empty view with a cleared list; an empty later
                // page only marks that there is nothing more to load.
                if (isRefresh) {
                    liveAdapter.setEmptyView(emptyView);
                    liveAdapter.setNewData(null);
                } else {
                    liveAdapter.loadMoreEnd();
                }
            } else {
                List<Anchor> list = liveHot.getAnchors();
                if (isRefresh) {
                    liveAdapter.setNewData(list);
                } else {
                    // Later pages are appended, and load-more is re-enabled for the next page.
                    liveAdapter.addData(list);
                    liveAdapter.loadMoreComplete();
                }
            }
        } else {
            if (isRefresh) {
                // A failed refresh swaps in the network error view, whose refresh listener calls
                // onNetRetry.
                liveAdapter.setEmptyView(netErrorView);
                liveAdapter.setNewData(null);
            } else {
                // Undo the increment from loadAnchors so that retrying requests the same offset.
                // For example, a failed page 2 (offset 40) drops back to 1, and the retry asks for
                // page 2 again.
                page = page - 1;
                liveAdapter.loadMoreFail();
            }
        }
    }

    private void centerStateView(LinearLayoutCompat view) {
        // Full-size params let the state view fill the list area so its content can be centered
        // there.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Done before unbind, because unbinding sets rvList to null.
        rvList.removeOnScrollListener(scrollListener);
        unbinder.unbind();
    }
}
