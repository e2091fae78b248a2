/*
 * Shows a gift ranking for a live room or for an anchor, with the top three entries in a header
 * view above a paged list. The factory methods pack the live id, anchor id, mode and period into
 * arguments, which initData reads. lazyLoadData, swipe refresh, the network error retry and
 * RankCountryChangedEvent all reload, while load-more appends further pages. Results pass through
 * handleResult, then applyData splits the first page between header and list, or handleError swaps
 * in the error view. Taps on rows, avatars and header users open a profile through NameMaskHelper
 * with the live id.
 */
package com.brirovio.dd.ui.rank.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.GiftRank;
import com.brirovio.dd.data.model.RankCountryChangedEvent;
import com.brirovio.dd.data.model.RankPeriod;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.ui.base.LazyFragment;
import com.brirovio.dd.ui.listener.NameMaskHelper;
import com.brirovio.dd.ui.rank.adapter.DialogRankAdapter2;
import com.brirovio.dd.ui.rank.widget.DialogRankTopHeaderView2;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.dd.vm.GiftViewModel;
import com.brirovio.dd.vm.RelationViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DialogRankFragment extends LazyFragment {

    @BindView(R.id.rank_sl_refresh)
    SwipeRefreshLayout mRefreshSl;
    @BindView(R.id.rank_rv_rank)
    RecyclerView mRankRv;

    private Unbinder unbinder;
    private Context context;

    private DialogRankTopHeaderView2 topHeader;
    private NetErrorView netErrorView;

    private int offset;
    private int pageSize = 30;
    private int page;

    /**
     * liveId is 0 for fragments made through newInstance; it is passed to every profile request.
     */
    private long liveId;
    private String country;
    private long tid;
    private boolean contribution;

    private DialogRankAdapter2 adapter;

    private RankPeriod period;

    private GiftViewModel giftViewModel;

    /**
     * Both factories pass a null country, so country stays null until a RankCountryChangedEvent
     * sets it.
     */
    public static DialogRankFragment newInstanceForLive(long liveId, long tid, boolean contribution, RankPeriod period) {
        return createFragment(liveId, null, tid, contribution, period);
    }

    /**
     * These keys must match the ones read in initData; period must be non-null because its name is
     * stored.
     */
    private static DialogRankFragment createFragment(long liveId, String country, long tid, boolean contribution, RankPeriod period) {
        Bundle args = new Bundle();
        DialogRankFragment fragment = new DialogRankFragment();
        args.putLong("live_id", liveId);
        args.putString("country", country);
        args.putLong("tid", tid);
        args.putBoolean("rank_contribution", contribution);
        args.putString("rank_period", period.name());
        fragment.setArguments(args);
        return fragment;
    }

    public static DialogRankFragment newInstance(long tid, boolean contribution, RankPeriod period) {
        return createFragment(0, null, tid, contribution, period);
    }

    private void resetAndLoad() {
        page = 0;
        offset = 0;
        pageSize = 30;
        loadData(true);
    }

    /**
     * The retry comes from the error view, not from the refresh layout, so it turns on the spinner
     * itself.
     */
    private void onNetRetry(View view) {
        mRefreshSl.setRefreshing(true);
        resetAndLoad();
    }


    /**
     * Example: page 1 with pageSize 30 gives offset 30, so the request starts at the 31st item.
     */
    private void loadNextPage() {
        page++;
        offset = page * pageSize;
        loadData(false);
    }

    /**
     * Stretches the error view to full width with wrapped height and centers its children.
     */
    private void setupNetErrorLayout(LinearLayoutCompat layout) {
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setGravity(Gravity.CENTER);
    }

    /**
     * Each call observes a new LiveData with this fragment as owner; the captured reset tells the
     * handler whether to replace or append.
     */
    private void loadData(final boolean reset) {
        // a tid of 0 means the ranking is not limited to one anchor
        final Long anchorId = tid == 0 ? null : tid;
        if (contribution) {
            giftViewModel.getSentGiftRanks(country, anchorId, period, offset, pageSize)
                .observe(this, result -> onContributionResult(reset, result));
        } else {
            giftViewModel.getReceivedGiftRanks(country, anchorId, period, offset, pageSize)
                .observe(this, result -> onRankResult(reset, result));
        }
    }

    /**
     * A failed refresh swaps in the network error view. A failed load-more steps page back so a
     * retry requests the same range.
     */
    private void handleError(boolean reset) {
        if (reset) {
            adapter.setEmptyView(netErrorView);
            adapter.setNewData(null);
        } else {
            --page;
            adapter.loadMoreFail();
        }
    }

    private void onContributionResult(boolean reset, ApiResponse<List<GiftRank>> result) {
        handleResult(reset, result);
    }

    /**
     * The header is added on a refresh result when none is shown, before applyData, because
     * applyData calls topHeader.setRanks on refresh.
     */
    private void handleResult(boolean reset, ApiResponse<List<GiftRank>> result) {
        mRefreshSl.setRefreshing(false);
        // A header is created only on refresh and only when none exists; applyData removes it
        // again when a refresh brings no data.
        if (reset && adapter.getHeaderLayoutCount() == 0 && topHeader == null) {
            topHeader = new DialogRankTopHeaderView2(context, false, this::onHeaderUserClick);
            adapter.addHeaderView(topHeader);
        }
        if (result.isSuccess()) {
            applyData(reset, result);
        } else {
            handleError(reset);
        }
    }

    private void onRankResult(boolean reset, ApiResponse<List<GiftRank>> result) {
        handleResult(reset, result);
    }

    private void applyData(boolean reset, ApiResponse<List<GiftRank>> result) {
        List<GiftRank> rankList = result.getData();
        if (reset) {
            if (rankList != null && !rankList.isEmpty()) {
                int rankCount = rankList.size();
                // the first three ranks are shown in the header, the rest in the list
                if (rankCount > 3) {
                    topHeader.setRanks(rankList.subList(0, 3));
                    adapter.setNewData(rankList.subList(3, rankCount));
                    adapter.disableLoadMoreIfNotFullPage();
                } else {
                    topHeader.setRanks(rankList);
                    adapter.setNewData(null);
                }
            } else {
                // An empty refresh removes the header and replaces the empty view with the plain
                // layout, which also replaces a network error view set by an earlier failure.
                adapter.removeHeaderView(topHeader);
                topHeader = null;
                adapter.setEmptyView(R.layout.emptyview, mRankRv);
                adapter.setNewData(null);
            }
        } else {
            if (rankList != null && !rankList.isEmpty()) {
                adapter.addData(rankList);
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
            }
        }
    }

    /**
     * Reacts only to the avatar view and skips mystery users outright, while row taps in
     * onItemClick pass the mystery flag on to NameMaskHelper instead.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        GiftRank rank = this.adapter.getItem(position);
        if (rank == null)
            return;
        if (view.getId() == R.id.item_rank_hour_fl_avatar) {
            if (rank.getUser().isMystery()) {
                return;
            }
            NameMaskHelper.showProfile(liveId, rank.getUser().getUid(), rank.getUser().isMystery(), this);
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GiftRank rank = this.adapter.getItem(position);
        if (rank == null) {
            return;
        }
        NameMaskHelper.showProfile(liveId, rank.getUser().getUid(), rank.getUser().isMystery(), this);
    }

    private void onLoadMore() {
        loadNextPage();
    }

    /**
     * Header users are always passed as not mystery.
     */
    private void onHeaderUserClick(UserBase user) {
        NameMaskHelper.showProfile(liveId, user.getUid(), false, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_rank;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);

        context = getActivity();

        final Bundle args;
        if ((args = getArguments()) != null) {
            liveId = args.getLong("live_id");
            country = args.getString("country");
            tid = args.getLong("tid");
            contribution = args.getBoolean("rank_contribution");
            period = RankPeriod.valueOf(args.getString("rank_period"));
        } else if (savedInstanceState != null) {
            liveId = savedInstanceState.getLong("live_id");
            country = savedInstanceState.getString("country");
            tid = savedInstanceState.getLong("tid");
            contribution = savedInstanceState.getBoolean("rank_contribution");
            period = RankPeriod.valueOf(savedInstanceState.getString("rank_period"));
        }

        adapter = new DialogRankAdapter2();
        adapter.setHeaderAndEmpty(true);
        adapter.setOnLoadMoreListener(this::onLoadMore, mRankRv);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemChildClickListener(this::onItemChildClick);

        giftViewModel = ViewModelProviders.of(this).get(GiftViewModel.class);
        RelationViewModel relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);

    }

    @Override
    protected void initViews(View view) {
        unbinder = ButterKnife.bind(this, view);

        mRankRv.setLayoutManager(new LinearLayoutManager(context));
        mRankRv.setHasFixedSize(true);

        adapter.bindToRecyclerView(mRankRv);

        mRefreshSl.setOnRefreshListener(this::onRefresh);

        netErrorView = new NetErrorView(context);
        netErrorView.setBackgroundColor(Color.WHITE);
        setupNetErrorLayout(netErrorView);
        netErrorView.setOnRefreshListener(this::onNetRetry);
    }

    @Override
    protected void lazyLoadData() {
        mRefreshSl.setRefreshing(true);
        loadData(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void onRefresh() {
        resetAndLoad();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onRankCountryChanged(RankCountryChangedEvent event) {
        country = event.getCountry();
        resetAndLoad();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("country", country);
        outState.putLong("tid", tid);
        outState.putBoolean("rank_contribution", contribution);
        outState.putString("rank_period", period.name());
    }
}
