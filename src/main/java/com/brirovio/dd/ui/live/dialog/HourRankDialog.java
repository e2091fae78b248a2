/*
 * Shows a broadcaster's hourly gift ranking in a bottom dialog, together with the viewer's own
 * place and the count gap to the place above. onCreate reads the live id, broadcaster id and
 * anchor flag that newInstance stored, then builds the adapter and view model. onCreateDialog then
 * inflates and binds the layout, wires the refresh, error and empty views, and starts a load, so
 * initData must run before setupViews. Each load observes the view model's rank query and feeds
 * onRankLoaded, which adds the top-three header once and then shows the list, an empty view or a
 * network error view. Clicks open a profile dialog, a live room, a rules web page or the gift
 * panel.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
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
import com.brirovio.dd.analytics.AnalyticsTracker;
import com.brirovio.dd.analytics.EventType;
import com.brirovio.dd.data.model.Gender;
import com.brirovio.dd.data.model.GiftHourRank;
import com.brirovio.dd.data.model.GiftRank;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.app.ui.dialogfix.WeakListenerDialog;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.live.adapter.HourRankAdapter;
import com.brirovio.dd.ui.rank.widget.DialogRankTopHeaderView;
import com.brirovio.dd.ui.webview.WebViewDialog;
import com.brirovio.dd.ui.widget.EmptyView;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.dd.ui.widget.giftview.gift2.GiftDialog2;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.TextFormatUtils;
import com.brirovio.dd.vm.GiftViewModel;

import java.util.List;

public class HourRankDialog extends BaseLiveDialog {
  /**
   * Set from getContext in initData and used for the list layout, the placeholder views and image
   * loading.
   */
  private Context context;
  private long liveId;
  /**
   * The broadcaster id given to newInstance as broadCasterId; both the rank query and the gift
   * panel use it.
   */
  private long tid;
  /**
   * When true, the send-gift prompt stays hidden under the self row.
   */
  private boolean isAnchor;
  private Unbinder unbinder;
  private HourRankAdapter rankAdapter;
  /**
   * Created lazily on the first load result and added as the adapter header; it stays null until
   * then.
   */
  private DialogRankTopHeaderView rankTopHeaderView;
  private NetErrorView netErrorView;
  private EmptyView emptyView;

  private GiftViewModel giftViewModel;

  @BindView(R.id.rank_hour_sl_refresh)
  SwipeRefreshLayout mRefreshSl;
  @BindView(R.id.rank_hour_rv_rank)
  RecyclerView mRankRv;
  @BindView(R.id.rank_hour_tv_beans)
  AppCompatTextView mBeanTv;
  @BindView(R.id.rank_hour_tv_rank)
  AppCompatTextView mRankTv;
  @BindView(R.id.rank_hour_rl_self)
  RelativeLayout mSelfRl;
  @BindView(R.id.rank_hour_iv_avatar)
  AppCompatImageView mAvatarIv;
  @BindView(R.id.rank_hour_tv_username)
  AppCompatTextView mUsernameTv;
  @BindView(R.id.hit_the_charts_tv)
  AppCompatTextView sendGiftTv;
  @BindView(R.id.rank_hour_iv_help)
  AppCompatImageView mHelpIv;
  @BindView(R.id.rank_hour_iv_level)
  AppCompatImageView rankHourIvLevel;
  @BindView(R.id.rank_hour_iv_gender)
  AppCompatImageView rankHourIvGender;

  private void setupViews() {
    // Runs after ButterKnife.bind, so the bound fields are set, and after initData, so rankAdapter
    // exists.
    mRankRv.setLayoutManager(new LinearLayoutManager(context));
    mRankRv.setHasFixedSize(true);
    rankAdapter.bindToRecyclerView(mRankRv);

    // Pull-to-refresh calls loadRankData directly, because the layout is already showing its own
    // spinner.
    mRefreshSl.setOnRefreshListener(this::loadRankData);

    // The error and empty views are built once here and swapped into the adapter as its empty
    // view, depending on the load result.
    netErrorView = new NetErrorView(context);
    configureCenteredView(netErrorView);
    netErrorView.setOnRefreshListener(this::onNetErrorRetry);

    emptyView = new EmptyView(context);
    configureCenteredView(emptyView);
    emptyView.setOnRefreshListener(this::reloadOnEmptyRefresh);
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    // commitAllowingStateLoss lets the dialog be added even after state has been saved; any
    // IllegalStateException the transaction still throws is logged, and the dialog is not shown.
    try {
      FragmentTransaction transaction = manager.beginTransaction();
      transaction.add(this, tag);
      transaction.commitAllowingStateLoss();
    } catch (IllegalStateException ex) {
      Logger2.logError("HourRankDialog", ex.getLocalizedMessage());
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initData must run here, before onCreateDialog, which needs the adapter and the view model.
    initData();
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    View dialogView = View.inflate(getActivity(), R.layout.dialog_rank_hour, null);
    // The unbinder is kept so onDestroyView can release the bound views.
    unbinder = ButterKnife.bind(this, dialogView);

    // The bottom dialog is given a height of 500 dp, converted to pixels.
    WeakListenerDialog dialog = createBottomDialog(dialogView, DimenUtils.dp2px(500));
    setupViews();
    reloadRankData();
    return dialog;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The null check covers a view that is destroyed before binding ever ran.
    if (unbinder != null) unbinder.unbind();
  }

  @OnClick
  void onHelpClick(View view) {
    UrlManager manager = UrlManager.getInstance();
    WebViewDialog
        .newInstance(PageRouter.appendUserParams(manager.getHourRankRuleUrl(), ""))
        .show(getChildFragmentManager(), "hourRankHelpDialog");
  }

  @OnClick
  void onSendGiftClick(View view) {
    showGiftDialog();
  }

  /**
   * These argument keys must match the ones initData reads back.
   */
  public static HourRankDialog newInstance(long liveId, long broadCasterId, boolean isAnchor) {
    Bundle args = new Bundle();
    args.putLong("live_id", liveId);
    args.putLong("tid", broadCasterId);
    args.putBoolean("is_anchor", isAnchor);
    HourRankDialog dialog = new HourRankDialog();
    dialog.setArguments(args);
    return dialog;
  }

  /**
   * The parameter type means NetErrorView and EmptyView must both be LinearLayoutCompat
   * subclasses; they are stretched to fill the list area and their content is centred.
   */
  private void configureCenteredView(LinearLayoutCompat view) {
    view.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    view.setGravity(Gravity.CENTER);
  }

  private void showNoRank() {
    // Used when the viewer is not in the returned list; the candy or crown icon is cleared from
    // the gap text.
    mRankTv.setText("30+");
    mBeanTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
    mBeanTv.setText(R.string.host_not_in_rank);
  }

  private void showGiftDialog() {
    GiftDialog2.newInstance(liveId, tid, "live", true)
        .show(getChildFragmentManager(), "giftDialog");
    AnalyticsTracker.getInstance().logFirebaseEvent(EventType.LIVE_LIVEROOM_GIFTPANEL);
  }

  private void showRankAndGap(List<GiftRank> ranks, int rank) {
    // rank is a zero-based list index, so index 2 shows "3". For that index the gap is the count
    // at index 1 minus the count at index 2, for example 500 − 320 = 180.
    mRankTv.setText(String.valueOf(rank + 1));
    if (rank == 0) {
      mBeanTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_rank_hour, 0, 0, 0);
      mBeanTv.setText(R.string.host_is_top1);
    } else {
      mBeanTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_candy, 0, 0, 0);
      GiftRank higherRank = ranks.get(rank - 1);
      GiftRank currentRank = ranks.get(rank);
      long beanEarning = higherRank.getCount() - currentRank.getCount();
      mBeanTv.setText(TextFormatUtils.formatLongCapped(beanEarning));
    }
  }

  /**
   * Reached only through showSelfOrHide, which guarantees that ranks is non-empty and getSelf is
   * non-null.
   */
  private void showSelfRank(GiftHourRank giftHourRank) {
    List<GiftRank> ranks = giftHourRank.getRanks();
    mSelfRl.setVisibility(View.VISIBLE);
    if (isAnchor) {
      sendGiftTv.setVisibility(View.GONE);
    } else {
      sendGiftTv.setVisibility(View.VISIBLE);
    }
    UserBase user = giftHourRank.getSelf().getUser();
    mUsernameTv.setText(user.getName());
    GlideImageUtils.loadWithPlaceholders(context, user.getAvatar(), R.drawable.ic_placeholder_avatar,
        R.drawable.ic_placeholder_avatar, mAvatarIv);

    int rank = 0;
    boolean contained = false;
    // Linear search by uid; the first matching entry gives the viewer's place.
    for (int i = 0, size = ranks.size(); i < size; i++) {
      if (ranks.get(i).getUser().getUid() == user.getUid()) {
        contained = true;
        rank = i;
        break;
      }
    }
    if (!contained) {
      showNoRank();
    } else {
      showRankAndGap(ranks, rank);
    }

    // Only the exact name of Gender.female selects the female icon; any other value shows the male
    // icon.
    boolean female = user.getGender().equals(Gender.female.name());
    rankHourIvGender.setImageResource(female ? R.drawable.ic_female : R.drawable.ic_male);
    GlideImageUtils.loadInto(context, user.getLevelIcon(), rankHourIvLevel);
  }

  private void showSelfOrHide(GiftHourRank giftHourRank) {
    if (giftHourRank.getRanks().isEmpty() || giftHourRank.getSelf() == null) {
      hideSelfRank();
    } else {
      showSelfRank(giftHourRank);
    }
  }

  private void loadRankData() {
    giftViewModel
        .getReceivedGiftHourRanks(tid, 0, 30)
        .observe(this, this::onRankLoaded);
  }

  private void reloadRankData() {
    mRefreshSl.setRefreshing(true);
    loadRankData();
  }

  private void showLoadError() {
    hideSelfRank();
    // Clearing the data makes the adapter show its empty view, which is now the network error
    // view.
    rankAdapter.setEmptyView(netErrorView);
    rankAdapter.setNewData(null);
  }

  private void showRankList(GiftHourRank giftHourRank) {
    List<GiftRank> tempList = giftHourRank.getRanks();
    if (tempList == null || tempList.isEmpty()) {
      hideSelfRank();
      // Turning off the header-with-empty mode hides the top-three header, so only the empty view
      // shows.
      rankAdapter.setHeaderAndEmpty(false);
      rankAdapter.setEmptyView(emptyView);
      rankAdapter.setNewData(null);
    } else {
      showSelfOrHide(giftHourRank);
      int size = tempList.size();
      // With 10 entries, indexes 0–2 go to the header and indexes 3–9 become 7 list rows, while
      // setTopRank receives the third-place entry.
      if (size > 3) {
        // the top three go into the header, the rest into the list
        rankAdapter.setTopRank(tempList.get(2));
        rankTopHeaderView.setRanks(tempList.subList(0, 3));
        rankAdapter.setNewData(tempList.subList(3, size));
        // Stops load-more when the rows do not fill a page.
        rankAdapter.disableLoadMoreIfNotFullPage();
      } else {
        // With one to three entries, all of them go into the header; the list stays empty, and the
        // header is kept visible next to the empty view.
        rankTopHeaderView.setRanks(tempList);
        rankAdapter.setHeaderAndEmpty(true);
        rankAdapter.setNewData(null);
      }
    }
  }

  private void hideSelfRank() {
    mSelfRl.setVisibility(View.GONE);
    sendGiftTv.setVisibility(View.GONE);
  }

  // ------------------------------------------------------------------------
  // Internal

  private void initData() {
    // Without arguments, liveId and tid stay 0 and isAnchor stays false.
    context = getContext();
    Bundle args = getArguments();
    if (args != null) {
      liveId = args.getLong("live_id");
      tid = args.getLong("tid");
      isAnchor = args.getBoolean("is_anchor");
    }
    rankAdapter = new HourRankAdapter();
    rankAdapter.setOnItemClickListener(this::onRankItemClick);
    rankAdapter.setOnItemChildClickListener(this::onRankChildClick);

    giftViewModel = ViewModelProviders.of(this).get(GiftViewModel.class);
  }

  // ------------------------------------------------------------------------
  // Listeners

  private void onRankLoaded(ApiResponse<GiftHourRank> response) {
    // The spinner is stopped for both success and failure.
    mRefreshSl.setRefreshing(false);
    // The header is added only on the first result, checked against both the adapter and the
    // field, so later refreshes reuse it.
    if (rankAdapter.getHeaderLayoutCount() == 0 && rankTopHeaderView == null) {
      rankTopHeaderView = new DialogRankTopHeaderView(context, true);
      rankAdapter.addHeaderView(rankTopHeaderView);
    }
    if (response.isSuccess()) {
      showRankList(response.getData());
    } else {
      showLoadError();
    }
  }

  private void onRankItemClick(BaseQuickAdapter adapter, View view, int position) {
    // Tapping a row opens the ranked user's profile within this live.
    GiftRank rank = rankAdapter.getItem(position);
    UserBase userBase = rank.getUser();
    ProfileDialog.newInstance(liveId, userBase.getUid(), true)
        .show(getChildFragmentManager(), "profileDialog");
  }

  private void onRankChildClick(BaseQuickAdapter adapter, View view, int position) {
    // Only taps on the avatar are handled; other child views are ignored.
    if (view.getId() == R.id.item_rank_hour_fl_avatar) {
      GiftRank rank = rankAdapter.getItem(position);
      if (rank == null) return;

      long broadCasterId = rank.getUser().getUid();
      // When LivePushActivity.liveStarted is false and the entry carries a live, the user's room
      // opens; otherwise their profile dialog opens.
      if (!LivePushActivity.liveStarted && rank.getLive() != null) {
        PageRouter.openLive(context, this, broadCasterId);
      } else {
        ProfileDialog.newInstance(liveId, broadCasterId, true)
            .show(getChildFragmentManager(), "profileDialog");
      }
    }
  }

  /**
   * The retry from the error view shows the spinner and reloads, just like reloadRankData.
   */
  private void onNetErrorRetry(View view) {
    mRefreshSl.setRefreshing(true);
    loadRankData();
  }

  /**
   * The refresh from the empty view repeats the same spinner-and-reload steps as the error retry.
   */
  private void reloadOnEmptyRefresh(View view) {
    mRefreshSl.setRefreshing(true);
    loadRankData();
  }
}
