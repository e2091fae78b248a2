/*
 * Shows the audience of one live as a paged list with pull-to-refresh, load-more and a follow
 * button. Paging state is kept in pageIndex, offset and pageSize. loadAudience sends offset and
 * pageSize to fetchAudiences2 and passes a firstPage flag through to handleAudienceList. That flag
 * decides whether the result replaces the list or is appended to it. Refresh and the retry views
 * reset paging to page 0. Load-more advances one page, and a failed page rolls the index back.
 */
package com.brirovio.dd.ui.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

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
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.data.model.Relation;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.UserRelation;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.listener.NameMaskHelper;
import com.brirovio.dd.ui.live.adapter.AudienceAdapter;
import com.brirovio.dd.ui.widget.EmptyView;
import com.brirovio.dd.ui.widget.LinearItemDecoration;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.dd.vm.LiveViewModel;
import com.brirovio.dd.vm.RelationViewModel;

import java.util.List;

public class AudienceFragment extends BaseFragment {

    @BindView(R.id.audience_sl_refresh)
    SwipeRefreshLayout mRefreshSl;

    @BindView(R.id.audience_rv_audience)
    RecyclerView mAudienceRv;

    private Unbinder unbinder;
    private Context context;
    private LiveViewModel liveViewModel;
    private RelationViewModel relationViewModel;

    private EmptyView emptyView;
    private NetErrorView netErrorView;
    private AudienceAdapter adapter;

    private long liveId;
    /**
     * pageIndex counts pages and offset is the offset sent to the server, always pageIndex *
     * pageSize. For example, pageIndex 2 gives offset 60.
     */
    private int pageIndex;
    /**
     * Rows per request; reloadAudience resets it to 30.
     */
    private int pageSize = 30;
    private int offset;

    /**
     * Only the live id is passed as an argument.
     */
    public static AudienceFragment newInstance(long liveId) {
        Bundle bundle = new Bundle();
        bundle.putLong("live_id", liveId);
        AudienceFragment fragment = new AudienceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_audience;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        context = getContext();
        liveId = getArguments().getLong("live_id");
        adapter = new AudienceAdapter();

        // The adapter calls loadNextPage when the user scrolls to the end of the list.
        adapter.setOnLoadMoreListener(() -> loadNextPage(), mAudienceRv);
        // A tap on the whole row opens the profile. Child taps are split between the avatar and
        // the follow button.
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));

        // Both view models are scoped to this fragment.
        liveViewModel = ViewModelProviders.of(this).get(LiveViewModel.class);
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
    }

    @Override
    protected void initViews(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);

        mAudienceRv.setLayoutManager(new LinearLayoutManager(context));
        mAudienceRv.setHasFixedSize(true);
        mAudienceRv.addItemDecoration(createItemDecoration());
        adapter.bindToRecyclerView(mAudienceRv);

        mRefreshSl.setOnRefreshListener(() -> onRefresh());

        netErrorView = new NetErrorView(context);
        netErrorView.setOnRefreshListener(view -> onNetErrorRetry(view));

        emptyView = new EmptyView(context);
        emptyView.setOnRefreshListener(view -> onEmptyRetry(view));
    }

    @Override
    protected void initListeners() {
        mRefreshSl.setRefreshing(true);
        // The fields start at pageIndex 0 and offset 0, so the first request begins at offset 0.
        loadAudience(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * load next page audience list
     */
    private void loadNextPage() {
        advancePage();
    }

    /**
     * Derives the new offset after the increment, so going from pageIndex 0 to 1 with pageSize 30
     * requests offset 30.
     */
    private void advancePage() {
        pageIndex++;
        offset = pageIndex * pageSize;
        loadAudience(false);
    }

    /**
     * Resets all paging fields so the request starts at offset 0. The firstPage flag of true makes
     * the result replace the list instead of extending it.
     */
    private void reloadAudience() {
        pageIndex = 0;
        offset = 0;
        pageSize = 30;
        loadAudience(true);
    }

    private void loadAudience(boolean firstPage) {
        // firstPage is captured in the lambda, so each result is routed to the replace branch or
        // the append branch that matches its request.
        liveViewModel.fetchAudiences2(liveId, offset, pageSize)
                .observe(this, response -> onAudienceResult(firstPage, response));
    }

    private void followUser(Relation relation, long uid) {
        // The same Relation object held by the row is passed to the handler, which changes it in
        // place on success.
        relationViewModel.followUser(true, uid)
                .observe(this, result -> handleFollowResult(relation, result));
    }

    private LinearItemDecoration createItemDecoration() {
        int spacing = DimenUtils.dp2px(8);
        // 8dp transparent gaps between rows, as in the admin list.
        int color = context.getResources().getColor(R.color.transparent);
        return new LinearItemDecoration(context, LinearLayoutManager.VERTICAL, spacing, color);
    }

    private void handleAudienceList(boolean firstPage, ApiResponse<List<UserRelation>> response) {
        // The spinner is cleared for every result, including load-more pages.
        mRefreshSl.setRefreshing(false);
        if (response.isSuccess()) {
            List<UserRelation> userRelations = response.getData();
            if (firstPage) {
                if (null == userRelations || userRelations.isEmpty()) {
                    adapter.setEmptyView(emptyView);
                    adapter.setNewData(null);
                } else {
                    adapter.setNewData(userRelations);
                    // Lets the adapter switch off load-more when the first page is too short to
                    // scroll.
                    adapter.disableLoadMoreIfNotFullPage();
                }
            } else {
                if (null == userRelations || userRelations.isEmpty()) {
                    // An empty later page marks the end, and load-more stays off until the next
                    // reload.
                    adapter.loadMoreEnd();
                } else {
                    adapter.addData(userRelations);
                    // Marking the load complete lets the adapter fire the next load-more.
                    adapter.loadMoreComplete();
                }
            }
        } else {
            if (firstPage) {
                adapter.setEmptyView(netErrorView);
                adapter.setNewData(null);
            } else {
                // Rolls back the page so the next load-more asks for the same page again. For
                // example, a failed page 1 goes back to 0, and the next advancePage sets 1 and
                // offset 30 again. offset is recomputed before use, so it is not reset here.
                pageIndex--;
                adapter.loadMoreFail();
            }
        }
    }

    private void handleFollowResult(Relation relation, ApiResponse response) {
        if (response.isSuccess()) {
            // The row's own Relation is changed, and notifyDataSetChanged redraws it. The toast
            // below shows the server message for both success and failure.
            relation.setFollow(true);
            adapter.notifyDataSetChanged();
        }
        ToastUtils.showShortText(response.getLocalizedMessage());
    }

    // ============================ internal method
    private void onAudienceResult(boolean firstPage, ApiResponse<List<UserRelation>> response) {
        handleAudienceList(firstPage, response);
    }

    private void onNetErrorRetry(View retryView) {
        mRefreshSl.setRefreshing(true);
        reloadAudience();
    }

    private void onEmptyRetry(View retryView) {
        mRefreshSl.setRefreshing(true);
        reloadAudience();
    }

    private void onRefresh() {
        reloadAudience();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        UserBase userBase = this.adapter.getItem(position).getUser();
        long uid = userBase.getUid();
        NameMaskHelper.INSTANCE.showProfile(liveId, uid, userBase.isMystery(), this);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The row's user is read without a null check, and both child actions rely on it.
        UserRelation userRelation = this.adapter.getItem(position);
        UserBase userBase = userRelation.getUser();
        Relation relation = userRelation.getRelation();
        long uid = userBase.getUid();
        switch (view.getId()) {
            case R.id.item_audience_iv_avatar:
                NameMaskHelper.INSTANCE.showProfile(liveId, uid, userBase.isMystery(), this);
                break;

            case R.id.item_audience_tv_follow:
                followUser(relation, uid);
                break;
        }
    }
}
