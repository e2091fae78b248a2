/*
 * Shows a bottom sheet listing anchors with their PK grades for one live room, and lets the user
 * pick one to invite. onCreate reads the live id and builds the view model and adapter.
 * onCreateDialog binds the views, wires pull-to-refresh and the error view, and starts the first
 * load. Every load shares the page, offset and pageSize fields: reload resets them and replaces
 * the list, while loadNextPage advances them and appends. Each result returns to onGradesLoaded
 * with a flag saying which of the two it was, and choosing a row closes this sheet and opens an
 * invite dialog in the parent fragment.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
import com.brirovio.dd.data.im.payload.pk.PkUser;
import com.brirovio.dd.data.model.PkGrade;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.app.ui.dialogfix.WeakListenerDialog;
import com.brirovio.dd.ui.live.adapter.PkAnchorAdapter;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.Logger2;
import com.brirovio.dd.vm.PkViewModel;

import java.util.List;

public class PkChooseDialog extends BaseLiveDialog {
  private static final String TAG = "PkChooseDialog";

  private static final String KEY_LIVE_ID = "live_id";

  /**
   * Page length sent with each request; reload sets it back to 30 before every refresh.
   */
  private int pageSize = 30;
  /**
   * Zero-based index of the last page requested; loadNextPage derives offset from it.
   */
  private int page;
  private int offset;

  private Context context;
  private PkViewModel viewModel;
  private long liveId;

  private PkAnchorAdapter anchorAdapter;
  private NetErrorView errorView;

  private Unbinder unbinder;
  @BindView(R.id.pk_choose_sl_refresh)
  SwipeRefreshLayout mRefreshSl;
  @BindView(R.id.pk_choose_rv_anchor)
  RecyclerView mAnchorRv;

  public static PkChooseDialog newInstance(long liveId) {
    Bundle args = new Bundle();
    args.putLong(KEY_LIVE_ID, liveId);
    PkChooseDialog dialog = new PkChooseDialog();
    dialog.setArguments(args);
    return dialog;
  }

  private void initData() {
    context = getContext();
    // Expects the arguments that newInstance stores.
    liveId = getArguments().getLong(KEY_LIVE_ID);
    viewModel = ViewModelProviders.of(this).get(PkViewModel.class);
    anchorAdapter = new PkAnchorAdapter();
    // Load-more fires when the list is scrolled to its end and calls loadNextPage.
    anchorAdapter.setOnLoadMoreListener(this::loadNextPage, mAnchorRv);
    anchorAdapter.setOnItemChildClickListener(this::onAnchorItemClick);
  }

  private void initViews() {
    mAnchorRv.setLayoutManager(new LinearLayoutManager(context));
    anchorAdapter.bindToRecyclerView(mAnchorRv);
    mRefreshSl.setOnRefreshListener(this::reload);
    errorView = new NetErrorView(context);
    errorView.setOnRefreshListener(this::onErrorRefresh);
  }

  /**
   * The spinner is switched on here because reload does not do it; pull-to-refresh already shows
   * its own spinner before calling reload.
   */
  private void startRefresh() {
    mRefreshSl.setRefreshing(true);
    reload();
  }

  private void reload() {
    // Example: after pages 0 to 2 were loaded (offset 60), a refresh starts again at offset 0, and
    // its result replaces the list instead of extending it.
    page = 0;
    offset = 0;
    pageSize = 30;
    loadGrades(true);
  }

  private void loadNextPage() {
    page++;
    // Example: with pageSize 30, the second call after a reload requests page 2 at offset 60.
    offset = pageSize * page;
    loadGrades(false);
  }

  private void loadGrades(final boolean refresh) {
    // The refresh flag is captured in the lambda so the result handler knows whether to replace or
    // append; the observer is tied to this dialog's lifecycle.
    viewModel.fetchPkGrades2(liveId, offset, pageSize).observe(this, (response) -> onGradesResult(refresh, response));
  }

  private void onGradesLoaded(boolean refresh, ApiResponse<List<PkGrade>> result) {
    // The spinner is stopped on every outcome, success or failure.
    mRefreshSl.setRefreshing(false);
    if (result.isSuccess()) {
      List<PkGrade> list = result.getData();
      if (refresh) {
        if (list != null && !list.isEmpty()) {
          anchorAdapter.setNewData(list);
          // After a refresh, load-more is turned off if the first page does not fill the list, so
          // a short list does not trigger a follow-up request.
          anchorAdapter.disableLoadMoreIfNotFullPage();
        } else {
          // An empty or null first page shows the no-anchors placeholder rather than a blank list.
          anchorAdapter.setEmptyView(R.layout.no_anchors, mAnchorRv);
          anchorAdapter.setNewData(null);
        }
      } else {
        if (list != null && !list.isEmpty()) {
          anchorAdapter.addData(list);
          anchorAdapter.loadMoreComplete();
        } else {
          // An empty follow-up page marks the end of the list, so no further pages are requested.
          anchorAdapter.loadMoreEnd();
        }
      }
    } else {
      if (refresh) {
        // A failed refresh shows the network error view, whose retry action calls onErrorRefresh.
        anchorAdapter.setEmptyView(errorView);
        anchorAdapter.setNewData(null);
      } else {
        // Undoes the increment from loadNextPage, so a retry, which increments again, asks for the
        // same page. For example, a failed page 2 goes back to 1, and the retry recomputes offset
        // 60.
        page--;
        anchorAdapter.loadMoreFail();
      }
    }
  }

  private void showInviteDialog(PkUser user) {
    // The invite dialog is hosted by the parent fragment because this dialog dismisses itself just
    // before; with no parent fragment, nothing is shown.
    Fragment fragment = getParentFragment();
    if (fragment != null) {
      PkInviteDialog.newInstance(liveId, user).show(fragment.getChildFragmentManager(), PkInviteDialog.class.getName());
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initData();
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    // Uses the context field set in onCreate, which runs before this method.
    View view = View.inflate(context, R.layout.dialog_pk_choose, null);
    unbinder = ButterKnife.bind(this, view);
    WeakListenerDialog dialog = createDialog(view, R.style.BottomDialogNoDim, DimenUtils.dp2px(280), Gravity.BOTTOM);
    // initViews needs the views bound two lines above.
    initViews();
    startRefresh();
    return dialog;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @OnClick(R.id.pk_choose_iv_close)
  public void onViewClicked() {
    dismissAllowingStateLoss();
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    // Commits with state loss allowed, so showing the dialog after the host saved its state does
    // not throw; any IllegalStateException the transaction still raises is logged instead.
    try {
      FragmentTransaction ft = manager.beginTransaction();
      ft.add(this, tag);
      ft.commitAllowingStateLoss();
    } catch (IllegalStateException e) {
      Logger2.logError(TAG, e.getLocalizedMessage());
    }
  }

  /**
   * Accepts the raw ApiResponse emitted to the observer and hands it to the typed handler.
   */
  private void onGradesResult(boolean refresh, ApiResponse response) {
    onGradesLoaded(refresh, response);
  }

  private void onErrorRefresh(View view) {
    mRefreshSl.setRefreshing(true);
    reload();
  }

  /**
   * Closes this sheet first, then copies the tapped grade's user id, short id, name and avatar
   * into a PkUser for the invite dialog.
   */
  private void onAnchorItemClick(BaseQuickAdapter adapter, View view, int position) {
    dismissAllowingStateLoss();
    PkGrade grade = anchorAdapter.getItem(position);
    UserBase userBase = grade.getUser();
    PkUser pkUser = new PkUser();
    pkUser.setId(userBase.getUid());
    pkUser.setShortId(userBase.getShortId());
    pkUser.setUsername(userBase.getName());
    pkUser.setAvatar(userBase.getAvatar());
    showInviteDialog(pkUser);
  }
}
