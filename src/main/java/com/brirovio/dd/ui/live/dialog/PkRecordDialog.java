/*
 * Bottom sheet that lists PK records for one live session with pull to refresh and paged loading.
 * onCreate reads the live id and builds the view models and adapter, and onCreateDialog then binds
 * views, attaches the adapter and starts the first load. Each load asks the PK view model for one
 * page by offset and size. handleRecords then either replaces the list (refresh) or appends to it
 * (load more), and it shows an empty or retry view when nothing comes back. Row clicks either
 * follow the opponent through the relation view model or open a more-options dialog for them.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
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
import com.brirovio.dd.data.model.PkRecord;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.app.ui.dialogfix.WeakListenerDialog;
import com.brirovio.dd.ui.live.adapter.PkRecordAdapter;
import com.brirovio.dd.ui.msg.dialog.ChatMoreDialog;
import com.brirovio.dd.ui.widget.LinearItemDecoration;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.ScreenUtils;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.PkViewModel;
import com.brirovio.dd.vm.RelationViewModel;

import java.util.List;

public class PkRecordDialog extends BaseLiveDialog {

  @BindView(R.id.pk_record_sl_refresh)
  SwipeRefreshLayout mRefreshSl;
  @BindView(R.id.pk_record_rv_record)
  RecyclerView mRecordRv;

  private Unbinder unbinder;
  private long liveId;
  private Context context;
  private PkViewModel viewModel;
  private RelationViewModel relationViewModel;
  private PkRecordAdapter adapter;
  private NetErrorView errorView;
  private PkRecord selectedRecord;
  /**
   * Zero-based page index for paging. The offset below is derived from it and the page size, and
   * both are reset to 0 by reload.
   */
  private int page;
  private int pageSize = 30;
  private int offset;

  /**
   * Use this factory to create the dialog: initData reads "live_id" from the arguments, and
   * without them getArguments returns null and onCreate fails.
   */
  public static PkRecordDialog newInstance(long liveId) {
    Bundle bundle = new Bundle();
    bundle.putLong("live_id", liveId);
    PkRecordDialog dialog = new PkRecordDialog();
    dialog.setArguments(bundle);
    return dialog;
  }

  @OnClick(R.id.pk_record_iv_close)
  public void onCloseClick(View view) {
    dismissAllowingStateLoss();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs before onCreateDialog, which depends on the context and adapter set up here.
    initData();
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    View view = View.inflate(context, R.layout.dialog_pk_record, null);
    unbinder = ButterKnife.bind(this, view);
    // The sheet takes 60 percent of the display height, for example 1200 px on a 2000 px display.
    WeakListenerDialog dialog = createBottomDialog(view, (int) (ScreenUtils.getDisplayHeight(context) * 0.6));
    // The adapter must be attached to the list before refresh, because the result handler writes
    // into it.
    setupRecyclerView();
    refresh();
    return dialog;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  /**
   * Adds the fragment with commitAllowingStateLoss so a call after the host saved its state does
   * not crash. Any IllegalStateException is logged and the dialog is not shown.
   */
  @Override
  public void show(FragmentManager manager, String tag) {
    try {
      FragmentTransaction transaction = manager.beginTransaction();
      transaction.add(this, tag);
      transaction.commitAllowingStateLoss();
    } catch (IllegalStateException e) {
      Logger2.logError("PkRecordDialog", e.getLocalizedMessage());
    }
  }

  /**
   * The tapped record is saved first because both actions read the opponent from selectedRecord
   * and not from the position.
   */
  private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    selectedRecord = this.adapter.getItem(position);
    switch (view.getId()) {
      case R.id.tv_follow:
        followOpponent(position);
        break;

      case R.id.iv_more:
        showMoreDialog();
        break;
    }
  }

  private void onRetry(View view) {
    mRefreshSl.setRefreshing(true);
    reload();
  }

  /**
   * Restarts paging from the first page of 30 and sends a refresh load, so the result replaces the
   * list.
   */
  private void reload() {
    page = 0;
    offset = 0;
    pageSize = 30;
    loadRecords(true);
  }

  private void showMoreDialog() {
    long peerUid = selectedRecord.getOpponent().getUid();
    ChatMoreDialog.newInstance(peerUid, false).show(getChildFragmentManager(), "settingDialog");
  }

  private void initData() {
    context = getContext();
    Bundle bundle = getArguments();
    liveId = bundle.getLong("live_id");
    viewModel = ViewModelProviders.of(this).get(PkViewModel.class);
    relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
    adapter = new PkRecordAdapter();
    adapter.setOnItemChildClickListener(this::onItemChildClick);
    adapter.setOnLoadMoreListener(this::loadMore, mRecordRv);
  }

  private void loadRecords(boolean isRefresh) {
    viewModel.fetchPkRecords2(liveId, offset, pageSize).observe(this, result -> onRecordsResult(isRefresh, result));
  }

  /**
   * The offset is page times pageSize: the first load-more gives page 1 and offset 30, the next
   * gives page 2 and offset 60.
   */
  private void loadMore() {
    page++;
    offset = page * pageSize;
    loadRecords(false);
  }

  private void onRecordsResult(boolean isRefresh, ApiResponse<List<PkRecord>> result) {
    handleRecords(isRefresh, result);
  }

  private void followOpponent(int position) {
    long uid = selectedRecord.getOpponent().getUid();
    relationViewModel.followUser(true, uid).observe(this, result -> onFollowResult(uid, result));
  }

  /**
   * On success the adapter marks every row for this uid as followed. On failure the error's
   * message is shown as a toast and the list stays unchanged.
   */
  private void onFollowResult(long uid, ApiResponse result) {
    if (result.isSuccess()) {
      adapter.markFollowed(uid);
    } else {
      ToastUtils.showShortText(result.getLocalizedMessage());
    }
  }

  private void setupRecyclerView() {
    int dimen20 = DimenUtils.dp2px(20);
    int transparent = getResources().getColor(R.color.transparent);
    mRecordRv.addItemDecoration(new LinearItemDecoration(context, LinearLayoutManager.VERTICAL, dimen20, transparent));
    mRecordRv.setLayoutManager(new LinearLayoutManager(context));
    adapter.bindToRecyclerView(mRecordRv);
    mRefreshSl.setOnRefreshListener(this::reload);

    errorView = new NetErrorView(context);
    errorView.setOnRefreshListener(this::onRetry);
  }

  /**
   * The spinner stops whatever the result. The two flags pick one of four outcomes: refresh or
   * load-more, each either succeeding or failing.
   */
  private void handleRecords(boolean isRefresh, ApiResponse<List<PkRecord>> result) {
    mRefreshSl.setRefreshing(false);

    if (result.isSuccess()) {
      List<PkRecord> records = result.getData();
      if (isRefresh) {
        if (records == null || records.isEmpty()) {
          adapter.setEmptyView(R.layout.no_pk_record, mRecordRv);
          adapter.setNewData(null);
        } else {
          adapter.setNewData(records);
          // Turns off load-more when the first page is too short to fill the list, so no extra
          // request is sent for it.
          adapter.disableLoadMoreIfNotFullPage();
        }
      } else {
        if (records == null || records.isEmpty()) {
          adapter.loadMoreEnd();
        } else {
          adapter.addData(records);
          adapter.loadMoreComplete();
        }
      }
    } else {
      if (isRefresh) {
        adapter.setEmptyView(errorView);
        adapter.setNewData(null);
      } else {
        // Steps back the page so the next load-more asks again for the offset that failed, for
        // example 30 once more and not 60.
        page--;
        adapter.loadMoreFail();
      }
    }
  }

  private void refresh() {
    mRefreshSl.setRefreshing(true);
    reload();
  }

}
