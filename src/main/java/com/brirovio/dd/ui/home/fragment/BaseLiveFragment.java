/*
 * Base for paged lists of anchors in a RecyclerView, with swipe-to-refresh, load-more, empty and
 * network-error views, and per-row actions. Subclasses supply the adapter, the layout manager, the
 * request that fills a page, the anchor list used for live-state updates, and the row click
 * handlers. initData creates the adapter, its listeners and the view models; initViews uses that
 * adapter and context to bind views and wire the refresh, retry and scroll handlers. Paging state
 * lives in pageIndex and offset: refreshData resets both, loadNextPage advances them and
 * onDataLoaded rolls back a failed page. EventBus registration follows the fragment's visibility.
 */
package com.brirovio.dd.ui.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dream.like.lite.R;
import com.brirovio.dd.event.NotInterestedEvent;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.ui.base.LazyFragment;
import com.brirovio.dd.ui.home.adapter.BaseLiveAdapter;
import com.brirovio.dd.ui.widget.EmptyView;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.app.util.ImageLoadScrollListenerImpl;
import com.brirovio.app.util.ThreadUtils;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.AnchorViewModel;
import com.brirovio.dd.vm.LiveViewModel;
import com.brirovio.dd.vm.MiscViewModel;
import com.brirovio.dd.vm.RelationViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseLiveFragment extends LazyFragment {

    protected EmptyView emptyView;
    protected NetErrorView netErrorView;
    /**
     * Rows per page; a page's offset is pageSize times pageIndex.
     */
    protected int pageSize = 15;
    protected int pageIndex;
    protected int offset;
    /**
     * When true, load-more goes through reloadData instead of requestData(false).
     */
    protected boolean autoRefresh = false;
    protected Context context;
    protected BaseQuickAdapter adapter;
    protected AnchorViewModel anchorViewModel;
    protected MiscViewModel miscViewModel;
    protected RelationViewModel relationViewModel;
    @BindView(R.id.live_sl_refresh)
    protected SwipeRefreshLayout mRefreshSl;
    @BindView(R.id.live_rv_anchor)
    protected RecyclerView mAnchorRv;
    protected List anchorList;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Time of the last refreshData call in milliseconds. 0 means no refresh yet, which makes
     * isRefreshExpired true and lets lazyLoadData load at once.
     */
    private long lastRefreshTime;
    private LiveViewModel liveViewModel;
    private Unbinder unbinder;

    /**
     * On success, the row at the position captured when dislike was tapped is removed; on failure,
     * the loading indicator shows the response message.
     */
    private void handleDislikeResult(BaseLiveAdapter adapter, int position, ApiResponse dislikeResp) {
        if (dislikeResp.isSuccess()) {
            dismissLoading();
            adapter.remove(position);
        } else {
            hideLoadingWithText(dislikeResp.getLocalizedMessage(), false);
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        onItemClicked(view, position);
    }

    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        return onItemLongClicked(view, position);
    }

    private void onSwipeRefresh() {
        refreshData(true);
    }

    private void onNetErrorRetry(View view) {
        mRefreshSl.setRefreshing(true);
        refreshData(true);
    }

    private void onEmptyRetry(View view) {
        refreshData(true);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        onChildClick((BaseLiveAdapter) adapter, view, position);
    }

    /**
     * Runs after the delayed load; the fragment may have been hidden or detached during the 800
     * ms, so loading happens only if it is still shown to the user.
     */
    private void loadIfVisible() {
        if (!isDetached() && isVisible() && getUserVisibleHint()) {
            refreshData(false);
        }
    }

    /**
     * Advances one page: for example, pageIndex 1 becomes 2 and offset becomes 15 × 2 = 30. A
     * failure rolls pageIndex back in onDataLoaded, and the next call recomputes offset from it.
     */
    private void loadNextPage() {
        ++pageIndex;
        offset = pageSize *(pageIndex);
        if (autoRefresh) {
            reloadData();
        } else {
            requestData(false);
        }
    }

    /**
     * A negative position is ignored. On success the anchor is posted as a NotInterestedEvent and
     * a toast is shown; this method does not change the list itself.
     */
    private void notInterested(int position) {
        if (position < 0) return;
        Anchor anchor = (Anchor) adapter.getItem(position);
        liveViewModel.noInterested2(anchor.getUserBase().getUid()).observe(this, apiResp -> {
            if (apiResp.isSuccess()) {
                EventBus.getDefault().post(new NotInterestedEvent(anchor));
                ToastUtils.showShortResId(R.string.not_interested_success);
            }
        });
    }

    private void markLoadTime() {
        lastRefreshTime = System.currentTimeMillis();
    }

    private void centerLayout(LinearLayoutCompat view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
    }

    /**
     * Handles a failed load. A failed refresh clears the list so the network-error view shows as
     * its empty view. A failed page undoes the pageIndex step and marks load-more as failed so the
     * adapter can retry it.
     */
    protected void onDataLoaded(boolean isRefresh) {
        if (isRefresh) {
            adapter.setEmptyView(netErrorView);
            adapter.setNewData(null);
        } else {
            pageIndex -= 1;
            adapter.loadMoreFail();
        }
    }

    protected void reloadData() {
        requestData(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_live;
    }

    @Override
    protected boolean shouldReloadOnVisible() {
        return true;
    }

    @Override
    protected void initViews(View view) {
        unbinder = ButterKnife.bind(this, view);
        mAnchorRv.setLayoutManager(createLayoutManager());
        adapter.bindToRecyclerView(mAnchorRv);
        mAnchorRv.setHasFixedSize(true);
        // On each scroll, tells a HomeFragment parent whether the list moved up or stayed still
        // (dy <= 0) for its check-in hint, and clears the adapter's row selection.
        scrollListener = new ImageLoadScrollListenerImpl(getContext()) {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Fragment parentFragment = getParentFragment();
                if (parentFragment instanceof HomeFragment) {
                    ((HomeFragment) parentFragment).playTaskCheckinHint(dy <= 0);
                }
                ((BaseLiveAdapter) adapter).clearSelection();
            }
        };
        mAnchorRv.addOnScrollListener(scrollListener);
        mRefreshSl.setOnRefreshListener(() -> onSwipeRefresh());
        // Both state views fill the list area with centred content; their retry actions restart
        // from the first page.
        netErrorView = new NetErrorView(context);
        centerLayout(netErrorView);
        netErrorView.setOnRefreshListener(view1 -> onNetErrorRetry(view1));
        emptyView = new EmptyView(context);
        centerLayout(emptyView);
        emptyView.setOnRefreshListener(view1 -> onEmptyRetry(view1));
        adapter.setOnItemChildClickListener((adapter, view1, position) -> onItemChildClick(adapter, view1, position));
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        context = getContext();
        adapter = createAdapter();
        // Lets a header and the empty view show together.
        adapter.setHeaderAndEmpty(true);
        adapter.setOnLoadMoreListener(() -> {
            loadNextPage();
        }, mAnchorRv);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            onItemClick(adapter, view, position);
        });
        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            return onItemLongClick(adapter, view, position);
        });
        anchorViewModel = ViewModelProviders.of(this).get(AnchorViewModel.class);
        miscViewModel = ViewModelProviders.of(this).get(MiscViewModel.class);
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
        liveViewModel = ViewModelProviders.of(this).get(LiveViewModel.class);
    }

    @Override
    protected void lazyLoadData() {
        // Returns while views are not yet bound and mRefreshSl is still null.
        if (mRefreshSl == null) return;
        // Loads only if more than five minutes have passed since the last refresh. The first load
        // runs at once; later ones wait 800 ms and check visibility again.
        if (isRefreshExpired()) {
            if (lastRefreshTime != 0) {
                ThreadUtils.getInstance().postDelayed(() -> {
                    loadIfVisible();
                }, 800);
            } else {
                refreshData(false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Listener removal and unbinding run before super, while mAnchorRv is still set.
        EventBus.getDefault().unregister(this);
        if (scrollListener != null && mAnchorRv != null) {
            mAnchorRv.removeOnScrollListener(scrollListener);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    protected void refreshData(boolean isSwipe) {
        // A swipe keeps its spinner on; other refreshes pass false, which turns it off. Paging
        // restarts from the first page.
        mRefreshSl.setRefreshing(isSwipe);
        pageIndex = 0;
        offset = 0;
        markLoadTime();
        requestData(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The isRegistered checks keep registration single, because EventBus rejects registering
        // the same subscriber twice; setUserVisibleHint uses the same pattern.
        if (!hidden && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        } else if (hidden && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void refreshAnchor(Anchor anchor) {
        if (anchor == null) return;
        List<Anchor> anchors = getAnchors();
        for (int i = 0; i < anchors.size(); i++) {
            if (anchors.get(i).getUserBase().getUid() == anchor.getUserBase().getUid()) {
                anchors.get(i).setLive(anchor.getLive());
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        } else if (!isVisibleToUser && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected boolean isRefreshExpired() {
        // 300,000 ms is five minutes.
        return System.currentTimeMillis() - lastRefreshTime > 300_000;
    }

    protected abstract void requestData(boolean isRefresh);

    protected abstract BaseQuickAdapter createAdapter();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    protected abstract List<Anchor> getAnchors();

    protected abstract void onItemClicked(View view, int position);

    protected abstract boolean onItemLongClicked(View view, int position);

    /**
     * Removes every entry equal to the anchor, one at a time, finding the index again after each
     * removal because positions shift.
     */
    public void removeAnchor(Anchor anchor) {
        if (anchor == null) return;
        List data = adapter.getData();
        if (data.isEmpty()) return;
        while (data.contains(anchor)) {
            int index = data.indexOf(anchor);
            if (index < 0 || index > data.size()) break;
            adapter.remove(index);
        }
    }

    /**
     * More selects the row, and tapping the row root or cancel deselects it; dislike and
     * not-interested start their requests.
     */
    protected void onChildClick(BaseLiveAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.item_live_tv_dislike:
                dislikeAnchor(position, adapter);
                break;
            case R.id.tv_not_interested:
                notInterested(position);
                break;
            case R.id.item_live_iv_more:
                adapter.onItemSelected(position);
                break;
            case R.id.item_live_ll_root:
            case R.id.item_live_tv_cancel:
                adapter.onItemDeselected(position);
                break;
            default:
                break;
        }
    }

    /**
     * When the response arrives, the same position is used again to remove the row.
     */
    protected void dislikeAnchor(int position, BaseLiveAdapter adapter) {
        showLoading();
        Anchor anchor = (Anchor) adapter.getData().get(position);
        long targetUid = anchor.getUserBase().getUid();
        relationViewModel.dislikeUser(true, targetUid).observe(this, dislikeResp -> {
            handleDislikeResult(adapter, position, dislikeResp);
        });
    }
}
