/*
 * Shows followed anchors in a two-column grid and falls back to recommended anchors under a header
 * when the first page of followed anchors is empty. requestData observes one page of followed
 * anchors. On a refresh, handleFollowData either shows that page, removing the header, or calls
 * observeFollowList, whose result applyFollowList shows under the header or replaces with the
 * empty view. Load-more pages are appended. Taps open the player with source 25 while the header
 * is shown and 23 otherwise, then post a sticky AnchorListEvent.
 */
package com.brirovio.dd.ui.home.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.event.AnchorListEvent;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.ui.home.FixCrashGridLayoutManager;
import com.brirovio.dd.ui.home.adapter.BaseLiveAdapter;
import com.brirovio.dd.ui.home.adapter.HotLiveAdapter;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.app.util.ClickUtil;
import com.brirovio.app.util.LiveUtils;
import com.brirovio.app.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 关注主播列表
 */
public class FollowLiveFragment extends BaseLiveFragment {

    /**
     * Inflated once in initViews; whether it sits in the adapter marks the recommendation mode
     * that onItemClicked reads.
     */
    private View headerView;

    private void observeFollowList() {
        // Always the first 10 recommendations; this list is not paged.
        anchorViewModel.getFollowRecommendAnchors(0, 10)
                .observe(this, response -> applyFollowList(response));
    }

    private void onFollowDataLoaded(boolean refresh, ApiResponse<List<Anchor>> response) {
        handleFollowData(refresh, response);
    }

    private void handleFollowData(boolean refresh, ApiResponse<List<Anchor>> response) {
        mRefreshSl.setRefreshing(false);
        if (response.isSuccess()) {
            List<Anchor> data = response.getData();
            if (refresh) {
                ((BaseLiveAdapter) adapter).selectedPosition = -1;
                // An empty first page triggers the recommendation fallback instead of the empty
                // view.
                if (data == null || data.isEmpty()) {
                    observeFollowList();
                } else {
                    // The header is dropped because real followed anchors are now shown.
                    adapter.removeHeaderView(headerView);
                    adapter.setNewData(data);
                    adapter.disableLoadMoreIfNotFullPage();
                }
            } else {
                if (data == null || data.isEmpty()) {
                    adapter.loadMoreEnd();
                } else {
                    // The new page goes through LiveUtils.removeAnchorsIn with the shown data
                    // before it is appended.
                    LiveUtils.removeAnchorsIn(adapter.getData(), data);
                    adapter.addData(data);
                    adapter.loadMoreComplete();
                }
            }
        } else {
            onDataLoaded(refresh);
        }
    }

    private View createHeaderView() {
        headerView = LayoutInflater.from(context).
                inflate(R.layout.header_follow, null);
        return headerView;
    }

    private void applyFollowList(ApiResponse<List<Anchor>> response) {
        if (response.isSuccess()) {
            List<Anchor> data = response.getData();
            // If recommendations are also empty, the header goes and the empty view is shown.
            if (data == null || data.isEmpty()) {
                adapter.removeHeaderView(headerView);
                adapter.setEmptyView(emptyView);
                adapter.setNewData(null);
            } else {
                // The count check stops the header being added twice when the data is shown again.
                if (adapter.getHeaderLayoutCount() == 0) {
                    adapter.addHeaderView(headerView);
                }
                adapter.setNewData(data);
                adapter.disableLoadMoreIfNotFullPage();
            }
        } else {
            // A failed recommendation load is reported as a refresh failure.
            onDataLoaded(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow_live;
    }

    @Override
    protected void onItemClicked(View view, int position) {
        if (ClickUtil.isFastClick(view)) return;

        MultiItemEntity item = (MultiItemEntity) adapter.getItem(position);
        if (item == null) return;

        switch (item.getItemType()) {
            // Only type 1 entries open the player; the source code passed depends on whether the
            // recommendation header is shown.
            case 1:
                startActivity(LivePlayActivity.createIntentWithTags(context,
                        (Anchor) item, adapter.getHeaderLayoutCount() > 0
                                ? 25
                                : 23, "", ""));
                // The whole adapter list is copied as is, without the type 2 filtering that
                // CountryLiveFragment does.
                ArrayList<Anchor> anchors = LiveUtils.removeDuplicateAnchors(new ArrayList<>(adapter.getData()));
                EventBus
                        .getDefault().postSticky(new AnchorListEvent(anchors, pageIndex));
                break;
        }

    }

    @Override
    protected boolean onItemLongClicked(View view, int position) {
        // Long presses are not consumed here.
        return false;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // use FixCrashGridLayoutManager instead of GridLayoutManager
        return new FixCrashGridLayoutManager(context, 2);
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        // Pads the title by the status bar height so that it sits below the status bar.
        StatusBarUtils.setStatusBarPadding(getContext(), contentView.findViewById(R.id.follow_tv_title));
        headerView = createHeaderView();
    }

    @Override
    protected void requestData(boolean refresh) {
        // The refresh flag is captured in each observer, so every response is handled as a refresh
        // or a load-more to match its own request.
        anchorViewModel
                .getFollowAnchors(offset, pageSize)
                .observe(this, response ->
                        onFollowDataLoaded(refresh, response));
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new HotLiveAdapter<>(null);
    }

    @Override
    protected List<Anchor> getAnchors() {
        // Returns the adapter's own data list rather than a copy.
        return adapter.getData();
    }
}
