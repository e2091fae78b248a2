/*
 * Shows a paged gift ranking list, either of received gifts or of sent gifts depending on the
 * contribution flag, inside a lazily loaded fragment. initData reads the country, anchor id, mode
 * and period from the arguments or from saved state, and builds the adapter. initViews binds the
 * views and attaches that adapter, and lazyLoadData starts the first refresh. Every load goes
 * through loadData, and its observed result flows into handleResult and then into applyData or
 * handleError. The reset flag decides whether the list is replaced or extended. Pull-to-refresh
 * and RankCountryChangedEvent both restart from the first page through resetAndLoad, while the
 * adapter's load-more callback advances page and offset.
 */
package com.brirovio.dd.ui.rank.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.base.LazyFragment;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.ui.rank.adapter.RankAdapter;
import com.brirovio.dd.ui.widget.EmptyView;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.GiftViewModel;
import com.brirovio.dd.vm.RelationViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseRankFragment extends LazyFragment {

    @BindView(R.id.rank_sl_refresh)
    SwipeRefreshLayout mRefreshSl;
    @BindView(R.id.rank_rv_rank)
    RecyclerView mRankRv;

    private Unbinder unbinder;
    private Context context;
    private EmptyView emptyView;

    /**
     * page counts the pages requested so far, starting from 0; offset is derived as page times
     * pageSize in loadNextPage and sent as the start of the request.
     */
    private int page;
    private int pageSize = 30;
    private int offset;

    /**
     * country, tid, contribution and period together form the query; setters, arguments or saved
     * state fill them, and onSaveInstanceState writes them back.
     */
    private String country;
    private long tid;
    private boolean contribution;

    private RankAdapter adapter;

    private GiftViewModel giftViewModel;

    private RankPeriod period;

    public static BaseRankFragment newInstance() {
        return new BaseRankFragment();
    }

    /**
     * Returns paging to the first page and reloads with reset true, so the result replaces the
     * list instead of being appended to it.
     */
    private void resetAndLoad() {
        page = 0;
        offset = 0;
        pageSize = 30;
        loadData(true);
    }

    /**
     * Each call observes a new LiveData from the view model with this fragment as lifecycle owner;
     * the lambda captures reset so the handler knows whether the result belongs to a refresh or a
     * load-more.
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
     * A failed refresh clears the list, so the empty view shows. A failed load-more steps page
     * back, so the next loadNextPage computes the same offset: if page 2 fails it drops to 1, and
     * the retry asks for page 2 at offset 60 again.
     */
    private void handleError(boolean reset) {
        if (reset) {
            adapter.setNewData(null);
        } else {
            --page;
            adapter.loadMoreFail();
        }
    }

    private void handleResult(boolean reset, ApiResponse<List<GiftRank>> result) {
        // Stops the refresh spinner for every result, success or failure, including load-more
        // results.
        mRefreshSl.setRefreshing(false);
        if(result.isSuccess()) {
            applyData(reset, result);
        } else {
            ToastUtils.showShortText(result.getLocalizedMessage());
            handleError(reset);
        }
    }

    /**
     * On refresh, a non-empty list replaces the data, and load-more is disabled when the list does
     * not fill the screen; a null or empty list shows the empty view. On load-more, items are
     * appended and the footer is marked complete, while a null or empty list marks the end, so no
     * further pages are requested.
     */
    private void applyData(boolean reset, ApiResponse<List<GiftRank>> result) {
        List<GiftRank> rankList = result.getData();
        if (reset) {
            if (rankList != null && !rankList.isEmpty()) {
                adapter.setNewData(rankList);
                adapter.disableLoadMoreIfNotFullPage();
            } else {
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

    private void onContributionResult(boolean reset, ApiResponse<List<GiftRank>> result) {
        handleResult(reset, result);
    }

    private void onRankResult(boolean reset, ApiResponse<List<GiftRank>> result) {
        handleResult(reset, result);
    }

    private void onRefresh() {
        resetAndLoad();
    }

    /**
     * Example: from page 0 with pageSize 30, page becomes 1 and offset 30, so the request starts
     * after the first 30 entries.
     */
    private void loadNextPage() {
        page++;
        offset = page * pageSize;
        loadData(false);
    }


    private void openLiveRoom(GiftRank rank) {
        UserBase user = rank.getUser();
        if (user != null) {
            PageRouter.openLive(context, this, user.getUid());
        }
    }

    private void openUserInfo(GiftRank rank) {
        UserBase user = rank.getUser();
        startActivity(UserInfoActivity.createIntent(context, user.getUid()));
    }

    /**
     * Only avatar taps react, and entries with no user or with a mystery user are ignored. When
     * the entry has a live object and no local broadcast is running, the live room opens.
     * Otherwise only the received ranking opens the profile, and the sent ranking does nothing.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        GiftRank rank = this.adapter.getItem(position);
        if (rank == null)
            return;
        if (rank.getUser() == null || rank.getUser().isMystery())
            return;
        if (view.getId() == R.id.item_rank_fl_avatar) {
            if (LivePushActivity.liveStarted || rank.getLive() == null) {
                if (!contribution) {
                    openUserInfo(rank);
                }
            } else {
                openLiveRoom(rank);
            }
        }
    }

    private void onLoadMore() {
        loadNextPage();
    }

    /**
     * The setters only change fields and take effect on the next load; initData replaces their
     * values whenever arguments or saved state are present.
     */
    public void setContribution(boolean contribution) {
        this.contribution = contribution;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setPeriod(RankPeriod period) {
        this.period = period;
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
            country = args.getString("country");
            tid = args.getLong("tid");
            contribution = args.getBoolean("rank_contribution");
            period = RankPeriod.valueOf(args.getString("rank_period"));
        } else if (savedInstanceState != null) {
            country = savedInstanceState.getString("country");
            tid = savedInstanceState.getLong("tid");
            contribution = savedInstanceState.getBoolean("rank_contribution");
            period = RankPeriod.valueOf(savedInstanceState.getString("rank_period"));
        }

        // The adapter is created only after contribution is known, because its constructor takes
        // that flag.
        adapter = new RankAdapter(contribution);
        adapter.setHeaderAndEmpty(true);
        adapter.setOnLoadMoreListener(this::onLoadMore, mRankRv);
        adapter.setOnItemChildClickListener(this::onItemChildClick);

        giftViewModel = ViewModelProviders.of(this).get(GiftViewModel.class);
        RelationViewModel relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);

    }

    @Override
    protected void initViews(View view) {
        // The adapter already exists from initData, so bindToRecyclerView here only attaches it to
        // the freshly bound list.
        unbinder = ButterKnife.bind(this, view);

        mRankRv.setLayoutManager(new LinearLayoutManager(context));

        adapter.bindToRecyclerView(mRankRv);
        mRankRv.setHasFixedSize(true);

        emptyView = new EmptyView(getContext());
        emptyView.setTips1Visible(false);
        adapter.setEmptyView(emptyView);

        mRefreshSl.setOnRefreshListener(this::onRefresh);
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

    /**
     * MAIN_ORDERED delivers the event on the main thread, queued after the post, so the reload can
     * touch the refresh state and the adapter. It replaces country and reloads from page 0.
     */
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
