/*
 * Shows the newest live anchors in a two-column grid with 4dp side padding, paged through the
 * shared anchor view model. requestData fetches a page and applyAnchorList replaces or appends the
 * rows. Unlike the hot list it has no banners, so every adapter row is an Anchor. That lets
 * clicks, reloadData and getAnchors use the adapter data directly.
 */
package com.brirovio.dd.ui.home.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brirovio.dd.event.AnchorListEvent;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.ui.home.FixCrashGridLayoutManager;
import com.brirovio.dd.ui.home.adapter.BaseLiveAdapter;
import com.brirovio.dd.ui.home.adapter.HotLiveAdapter;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.ClickUtil;
import com.brirovio.app.util.LiveUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 最新主播Live 页面
 */
public class NewLiveFragment extends BaseLiveFragment {

    public static NewLiveFragment newInstance() {
        return new NewLiveFragment();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new HotLiveAdapter(null);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new FixCrashGridLayoutManager(context, 2);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Only the left and right padding change; the existing top and bottom padding is kept.
        mAnchorRv.setPadding(DimenUtils.dp2px(4), mAnchorRv.getPaddingTop(), DimenUtils.dp2px(4), mAnchorRv.getPaddingBottom());
    }

    @Override
    protected void requestData(boolean refresh) {
        anchorViewModel.loadNewLives(offset, pageSize)
                .observe(this, response -> onAnchorDataLoaded(refresh, response));
    }

    private void onAnchorDataLoaded(boolean refresh, ApiResponse<List<Anchor>> response) {
        onAnchorResult(refresh, response);
    }

    private void onAnchorResult(boolean refresh, ApiResponse<List<Anchor>> response) {
        mRefreshSl.setRefreshing(false);

        if (response.isSuccess()) {
            applyAnchorList(refresh, response.getData());
        } else {
            onDataLoaded(refresh);
        }
    }

    private void applyAnchorList(boolean refresh, List<Anchor> anchors) {
        // Same rule as the hot list: an empty page, or a short page after the first, sets
        // autoRefresh.
        autoRefresh = anchors == null || anchors.isEmpty() || (anchors.size() < pageSize && pageIndex > 0);
        if (refresh) {
            anchorList = null;
            ((BaseLiveAdapter) adapter).selectedPosition = -1;
            // Data is replaced before the empty check, so a null or empty page clears the old rows
            // and then shows the empty view.
            adapter.setNewData(anchors);
            if (anchors == null || anchors.isEmpty()) {
                adapter.setEmptyView(emptyView);
            } else {
                adapter.disableLoadMoreIfNotFullPage();
            }
        } else if (anchors == null || anchors.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            // Anchors already in the adapter are filtered against the new page before it is
            // appended.
            LiveUtils.removeAnchorsIn(adapter.getData(), anchors);
            adapter.addData(anchors);
            adapter.loadMoreComplete();
        }
    }

    @Override
    protected void reloadData() {
        if (anchorList == null) {
            // The cache is a plain copy of all rows because no non-anchor entries exist here; each
            // call appends it again.
            anchorList = new ArrayList<>(adapter.getData());
        }
        adapter.addData(anchorList);
        adapter.loadMoreComplete();
    }

    @Override
    protected void onItemClicked(View view, int position) {
        if (ClickUtil.isFastClick(view)) {
            return;
        }
        final Anchor anchor = (Anchor) adapter.getItem(position);
        if (anchor == null) return;

        // Every row is an Anchor, so no item type check is needed before the cast.
        startActivity(LivePlayActivity.createIntentWithType(context, anchor, 22));

        final ArrayList<Anchor> dataList = new ArrayList<>(adapter.getData());
        // Sticky so the play screen can pick up the deduplicated list and page index after it
        // starts.
        EventBus.getDefault().postSticky(new AnchorListEvent(LiveUtils.removeDuplicateAnchors(dataList), pageIndex));
    }

    @Override
    protected boolean onItemLongClicked(View view, int position) {
        ((HotLiveAdapter) adapter).onItemSelected(position);
        return true;
    }

    @Override
    protected List<Anchor> getAnchors() {
        // Returns the live adapter list itself rather than a copy.
        return adapter.getData();
    }

}
