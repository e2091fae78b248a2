/*
 * Shows the user's charge records in a paged list with pull to refresh. Each request asks the view
 * model for pageSize records starting at offset. reload starts again from page 0 and replaces the
 * list, while loadNextPage moves on one page and appends. The result decides what is shown: the
 * records, an empty view, a network error view, or the end of load more.
 */
package com.brirovio.dd.ui.me.wallet.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.data.model.ChargeRecord;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.me.wallet.adapter.ChargeRecordAdapter;
import com.brirovio.dd.ui.widget.EmptyView;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.app.util.StatusBarUtils;
import com.brirovio.dd.vm.WalletViewModel;

import java.util.List;

public class ChargeRecordActivity extends BaseActivity {

    @BindView(R.id.view_state_bar)
    View viewStateBar;
    @BindView(R.id.charge_record_sl_refresh)
    SwipeRefreshLayout mRefreshSl;
    @BindView(R.id.charge_record_rv_record)
    RecyclerView chargeRecordRv;

    /**
     * Start index of the next request, set to pageIndex * pageSize whenever the page changes.
     */
    private int offset;
    private int pageIndex;
    private int pageSize = 30;
    private NetErrorView netErrorView;
    private EmptyView emptyView;
    private ChargeRecordAdapter adapter;
    private WalletViewModel viewModel;

    private Unbinder unbinder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge_record;
    }

    @Override
    protected void loadData() {
        mRefreshSl.setRefreshing(true);
        fetchRecords(true);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        adapter = new ChargeRecordAdapter();
        // The adapter calls loadNextPage when the list is scrolled to its end.
        adapter.setOnLoadMoreListener(this::loadNextPage, chargeRecordRv);
        //viewModel
        viewModel = ViewModelProviders.of(this).get(WalletViewModel.class);
    }

    @Override
    protected void initListeners() {
        unbinder = ButterKnife.bind(this);
        StatusBarUtils.setLightStatusBarOff(this, viewStateBar);
        chargeRecordRv.setLayoutManager(new LinearLayoutManager(this));
        chargeRecordRv.setHasFixedSize(true);
        adapter.bindToRecyclerView(chargeRecordRv);
        mRefreshSl.setOnRefreshListener(this::reload);

        netErrorView = new NetErrorView(this);
        setupStateView(netErrorView);
        netErrorView.setOnRefreshListener(this::onNetErrorRetry);
        emptyView = new EmptyView(this);
        setupStateView(emptyView);
        emptyView.setOnRefreshListener(this::onEmptyRetry);
    }

    /**
     * Makes a state view fill the list area and center its content, since the adapter shows it in
     * place of rows.
     */
    private void setupStateView(LinearLayoutCompat stateView) {
        stateView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        stateView.setGravity(Gravity.CENTER);
    }

    @OnClick
    public void onBackClick(View V) {
        finish();
    }

    /**
     * Both counters go back to 0, so the first page is requested again.
     */
    private void reload() {
        pageIndex = 0;
        offset = 0;
        fetchRecords(true);
    }

    /**
     * Example with pageSize 30: from pageIndex 1 this moves to 2 and asks for records from offset
     * 60.
     */
    private void loadNextPage() {
        pageIndex += 1;
        offset = pageIndex * pageSize;
        fetchRecords(false);
    }

    private void onEmptyRetry(View v) {
        mRefreshSl.setRefreshing(true);
        reload();
    }

    private void onNetErrorRetry(View v) {
        mRefreshSl.setRefreshing(true);
        reload();
    }

    private void fetchRecords(boolean reload) {
        // The flag travels with the request, so a reply to a reload replaces the list and a reply
        // for a later page appends to it.
        viewModel.getChargeRecords(offset, pageSize).observe(this, apiResponse -> onResult(reload, apiResponse));
    }

    private void onResult(boolean reload, ApiResponse<List<ChargeRecord>> apiResponse) {
        handleResult(reload, apiResponse);
    }

    private void handleResult(boolean reload, ApiResponse<List<ChargeRecord>> response) {
        // The spinner stops on every result, whether it succeeds or fails.
        mRefreshSl.setRefreshing(false);

        if (response.isSuccess()) {
            showRecords(reload, response.getData());
        } else {
            handleFailure(reload);
        }
    }

    private void showRecords(boolean reload, List<ChargeRecord> data) {
        if (reload) {
            // An empty first page shows emptyView, and setNewData(null) clears the rows so that
            // view appears.
            if (data == null || data.isEmpty()) {
                adapter.setEmptyView(emptyView);
                adapter.setNewData(null);
            } else {
                adapter.setNewData(data);
                // Turns load more off when the first page does not fill the screen, so a short
                // list asks for no further pages.
                adapter.disableLoadMoreIfNotFullPage();
            }
        } else {
            // An empty later page means there are no more records, so load more ends. A page with
            // records is appended and load more stays on.
            if (data != null && !data.isEmpty()) {
                adapter.addData(data);
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
            }
        }
    }

    private void handleFailure(boolean reload) {
        if (reload) {
            // A failed reload shows the network error view in place of the list.
            adapter.setEmptyView(netErrorView);
            adapter.setNewData(null);
        } else {
            // Roll back the page index so the failed page is requested again
            pageIndex -= 1;
            // Example: a failed pageIndex 2 falls back to 1, so the next load more moves to 2
            // again with offset 60.
            adapter.loadMoreFail();
        }
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }
}
