/*
 * Shows the user's blocked accounts as a paged, pull-to-refresh list and lets each row be
 * unblocked. A refresh resets the offset to zero, while the adapter's load-more callback sets it
 * to the number of rows already shown. Both paths request pageSize rows from RelationViewModel and
 * send the LiveData result to handleListResult, which replaces or appends rows, or shows a
 * network-error view. The empty and error views are built once and handed to the adapter as its
 * empty view; their retry actions restart the spinner and reload from the first row. Unblocking
 * calls blockUser(false, uid) and removes the row when the call succeeds.
 */
package com.brirovio.dd.ui.me.setting.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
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
import com.brirovio.app.util.StatusBarUtils;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.data.model.LiveUser;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.me.setting.adapter.BlackListAdapter;
import com.brirovio.dd.ui.widget.EmptyView;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.dd.vm.RelationViewModel;

import java.util.ArrayList;
import java.util.List;

public class BlacklistActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    AppCompatTextView titleTv;
    @BindView(R.id.contact_rv)
    RecyclerView contactRv;
    @BindView(R.id.contact_refresh)
    SwipeRefreshLayout contactRefresh;

    private Unbinder unbinder;
    private BlackListAdapter adapter;

    private NetErrorView netErrorView;
    private EmptyView emptyView;

    /**
     * pageOffset is the number of rows already loaded. For example, two full pages give offset 60.
     */
    private int pageIndex;
    /**
     * pageSize also decides when paging stops: showList ends load-more when a page has fewer rows
     * than this.
     */
    private int pageSize = 30;
    private int pageOffset;

    private RelationViewModel relationViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_blacklist;
    }

    @Override
    protected void loadData() {
        refreshList();
    }

    /**
     * The adapter made here is bound to the RecyclerView in initListeners, so this method must run
     * first.
     */
    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);

        adapter = new BlackListAdapter();
        // Reaching the end of the list calls loadNextPage, which appends the next batch.
        adapter.setOnLoadMoreListener(() -> loadNextPage(), contactRv);
        // Child clicks go to onItemChildClick, which dispatches on the clicked child view's id.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> onItemChildClick(adapter1, view, position));
    }

    @Override
    protected void initListeners() {
        unbinder = ButterKnife.bind(this);

        StatusBarUtils.setStatusBarPadding(this, findViewById(R.id.title_rl));
        titleTv.setText(getString(R.string.blacklist));

        contactRv.setLayoutManager(new LinearLayoutManager(this));
        contactRv.setHasFixedSize(true);
        // Binding gives the adapter the RecyclerView it needs for setEmptyView and its load-more
        // footer.
        adapter.bindToRecyclerView(contactRv);

        contactRefresh.setOnRefreshListener(() -> refreshList());

        // Both placeholder views are created once here; they become the adapter's empty view only
        // when a result calls for them.
        emptyView = new EmptyView(this);
        centerView(emptyView);
        emptyView.setOnRefreshListener(view -> onEmptyRefresh(view));

        netErrorView = new NetErrorView(this);
        centerView(netErrorView);
        netErrorView.setOnRefreshListener(view -> onNetErrorRefresh(view));
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    @OnClick(R.id.back_img)
    public void onViewClicked() {
        finish();
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The row is read through the activity's adapter field, not the callback parameter;
        // position is the position the click reports.
        long toUid = this.adapter.getItem(position).getUser().getUid();
        switch (view.getId()) {
            case R.id.item_blacklist_iv_cancel:
                cancelBlacklist(position, toUid);
                break;
            default:
                break;
        }
    }

    private void onEmptyRefresh(View view) {
        // The spinner is started by hand because a retry tap is not a swipe; handleListResult
        // stops it again.
        contactRefresh.setEnabled(true);
        contactRefresh.setRefreshing(true);
        emptyView.setVisibility(View.GONE);
        refreshList();
    }

    private void onNetErrorRefresh(View view) {
        contactRefresh.setEnabled(true);
        contactRefresh.setRefreshing(true);
        netErrorView.setVisibility(View.GONE);
        refreshList();
    }

    private void onListResult(boolean refresh, ApiResponse<List<LiveUser>> result) {
        handleListResult(refresh, result);
    }

    private void loadNextPage() {
        // After one full page of 30 rows the offset is 30, so the next request skips the entries
        // already shown.
        pageIndex++;
        pageOffset = adapter.getData().size();
        fetchBlacklist(false);
    }

    private void refreshList() {
        // A refresh starts from the first row; showList then replaces the whole list.
        pageIndex = 0;
        pageOffset = 0;
        fetchBlacklist(true);
    }

    private void fetchBlacklist(boolean refresh) {
        // The refresh flag is captured in the observer so the result handler knows whether to
        // replace or append.
        relationViewModel.fetchBlacklist2(pageOffset, pageSize).observe(this, apiResponse -> onListResult(refresh, apiResponse));
    }

    private void handleListResult(boolean refresh, ApiResponse<List<LiveUser>> result) {
        // The spinner stops for every outcome, success or failure.
        contactRefresh.setRefreshing(false);
        if (result.isSuccess()) {
            showList(refresh, result);
        } else {
            netErrorView.setVisibility(View.VISIBLE);
            // As the adapter's empty view, the error view shows only while the list has no rows.
            adapter.setEmptyView(netErrorView);
            // A failed load-more steps pageIndex back and marks the footer as failed; a failed
            // refresh leaves existing rows in place.
            if (!refresh) {
                pageIndex--;
                adapter.loadMoreFail();
            }
            ToastUtils.showShortText(result.getLocalizedMessage());
        }
    }

    private void centerView(LinearLayoutCompat view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
    }

    private void showList(boolean refresh, ApiResponse<List<LiveUser>> result) {
        List<LiveUser> data = result.getData();
        // A null payload is treated as an empty page, which counts as a short page below and ends
        // paging.
        if (data == null) {
            data = new ArrayList<>();
        }

        if (refresh) {
            adapter.setNewData(data);
            // Load-more is turned off when the first page doesn't fill the screen, so a short list
            // doesn't trigger a request at once.
            adapter.disableLoadMoreIfNotFullPage();

            if (data.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                adapter.setEmptyView(emptyView);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else if (!data.isEmpty()) {
            adapter.addData(data);
            adapter.notifyDataSetChanged();
        }

        // Asking for 30 rows and getting 12 calls loadMoreEnd as the last page; getting 30 calls
        // loadMoreComplete, which keeps paging on.
        if (data.size() >= pageSize) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
    }

    private void cancelBlacklist(int position, long toUid) {
        // The item is captured now and its index looked up again when the reply arrives, since
        // rows may have moved meanwhile.
        LiveUser item = adapter.getItem(position);
        // indexOf returns -1 if the row has left the list, and handleCancelResult then removes
        // nothing.
        relationViewModel.blockUser(false, toUid).observe(this, apiResponse -> handleCancelResult(adapter.getData().indexOf(item), apiResponse));
    }

    private void handleCancelResult(int position, ApiResponse apiResponse) {
        // Removes the row at its current position, if it is still in the list.
        if (apiResponse.isSuccess()) {
            if (position >= 0) {
                adapter.remove(position);
            }
        } else {
            ToastUtils.showShortText(apiResponse.getLocalizedMessage());
        }
    }
}
