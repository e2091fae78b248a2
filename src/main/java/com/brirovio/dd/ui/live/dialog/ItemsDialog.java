/*
 * Bottom dialog that lists the user's live-room items in a four-column grid and handles each tap
 * according to the item type. Requests for the item list, item details and item use go through
 * LiveItemsViewModel and are observed with this fragment as owner. A tap either opens the item's
 * jump URL, runs the recommend-card checks and confirmation, fetches trump prices before opening
 * the speaker sub-dialog, posts a live trump event, or opens the red-pack dialog. Use requests
 * report their progress and result through ItemsStateListener. Child dialogs that are still
 * attached are dismissed in onDestroyView.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dream.like.lite.R;
import com.brirovio.app.ui.dialogfix.WeakListenerDialog;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.data.http.param.UseItemParam;
import com.brirovio.dd.data.model.HappyTimeExtraInfo;
import com.brirovio.dd.data.model.LiveItems;
import com.brirovio.dd.data.model.TrumpExtraInfo;
import com.brirovio.dd.data.model.UserLiveItems;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.event.LiveTrumpEvent;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.live.adapter.UserLiveItemsAdapter;
import com.brirovio.dd.ui.live.dialog.rp.GiveRedPackDialog;
import com.brirovio.dd.ui.me.vip.VipActivity;
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity;
import com.brirovio.dd.ui.webview.WebViewDialog;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.vm.LiveItemsViewModel;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ItemsDialog extends BaseLiveDialog {

  /**
   * Read from the arguments in onCreate; both stay 0 when no arguments were set.
   */
  private long livingId, anchorId;

  @BindView(R.id.items_rv) RecyclerView mRv;
  @BindView(R.id.items_fl_loading) FrameLayout mLoadingFl;
  @BindView(R.id.items_tip) AppCompatTextView mTipTv;
  @BindView(R.id.iv_rule) AppCompatImageView mIvRule;

  private Unbinder unbinder;

  private LiveItemsViewModel viewModel;

  /**
   * Latest successful list from the server, with entries that lack a pid removed, which is then
   * passed to the adapter.
   */
  private List<UserLiveItems.LiveItem> liveItems;
  private UserLiveItemsAdapter adapter;

  /**
   * Optional; every report to it is guarded by a null check, so use requests still run when it is
   * absent, but no one is told their state.
   */
  private ItemsDialog.ItemsStateListener listener;

  /**
   * Built on the first successful trump detail and reused after that, so the prices fetched the
   * first time are kept for later opens.
   */
  private SendSpeakerDialog speakerDialog;

  /**
   * Created on the first balance failure and reused after that.
   */
  private DiamondInsufficientDialog insufficientDialog;

  /**
   * @param livingId live room id
   * @param anchorId anchor id
   */
  public static ItemsDialog newInstance(long livingId, long anchorId) {
    Bundle args = new Bundle();
    args.putLong("livingId", livingId);
    args.putLong("anchorId", anchorId);
    ItemsDialog fragment = new ItemsDialog();
    fragment.setArguments(args);
    return fragment;
  }

  public void setListener(ItemsStateListener listener) {
    this.listener = listener;
  }

  @OnClick
  public void onClick(View v) {
    // Only the rule icon is bound to this handler. The rule page URL gets the user parameters
    // appended and opens in a child web-view dialog.
    int id = v.getId();
    if (id == R.id.iv_rule) {
      WebViewDialog.newInstance(PageRouter.appendUserParams(UrlManager.getInstance().getItemsRuleUrl(), ""))
          .show(getChildFragmentManager(), "ItemsHelperDialog");
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    viewModel = ViewModelProviders.of(this).get(LiveItemsViewModel.class);
    Bundle args = getArguments();
    // Without arguments, livingId and anchorId stay 0 and every request carries these zero ids.
    if (args == null) {
      return;
    }
    livingId = args.getLong("livingId");
    anchorId = args.getLong("anchorId");
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    View root = View.inflate(getActivity(), R.layout.dialog_live_items, null);
    unbinder = ButterKnife.bind(this, root);

    // The height is 240 dp converted to pixels, and the dialog is anchored at the bottom of the
    // screen.
    WeakListenerDialog dialog = createDialog(root, R.style.BottomDialog, DimenUtils.dp2px(240), Gravity.BOTTOM);

    mRv.setLayoutManager(new GridLayoutManager(getContext(), 4));

    adapter = new UserLiveItemsAdapter();
    adapter.bindToRecyclerView(mRv);

    // The lambda's adapter parameter shadows the field; onItemClick reads the tapped item from the
    // field instead.
    adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));

    // The list is requested each time the dialog is built, so a recreated dialog fetches it again.
    loadItems();

    return dialog;
  }

  @Override
  public void onDestroyView() {
    // Child dialogs are dismissed before this view goes away; the isAdded check skips dialogs that
    // were never shown or are already removed.
    if (speakerDialog != null && speakerDialog.isAdded()) {
      speakerDialog.dismissAllowingStateLoss();
    }
    if (insufficientDialog != null && insufficientDialog.isAdded()) {
      insufficientDialog.dismissAllowingStateLoss();
    }
    super.onDestroyView();
    // unbinder is still null if onCreateDialog never ran.
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  /**
   * Removes entries in place through the iterator, which avoids the
   * ConcurrentModificationException that removing inside a for-each loop would raise. Entries with
   * a null pid would make the switches on pid throw a NullPointerException. Example: [A with pid
   * TRUMP, B with null pid] becomes [A].
   */
  private void removeInvalidItems(List<UserLiveItems.LiveItem> liveItems) {
    if (liveItems != null && !liveItems.isEmpty()) {
      Iterator<UserLiveItems.LiveItem> iterator = liveItems.iterator();
      while (iterator.hasNext()) {
        UserLiveItems.LiveItem liveItem = iterator.next();
        if (liveItem.getPid() == null) {
          iterator.remove();
        }
      }
    }
  }

  private void loadItems() {
    // Each call starts a new observation, and its response is handled by handleItemList.
    viewModel.fetchLiveItems2(livingId).observe(this, response -> handleItemList(response));
  }

  private void queryItemDetail(UserLiveItems.LiveItem liveItem) {
    // The loading layer shows while the detail is fetched; handleItemDetail hides it on success
    // and on failure.
    mLoadingFl.setVisibility(View.VISIBLE);
    // The item is identified by its enum constant name; for example, TRUMP is sent as "TRUMP".
    viewModel.fetchLiveItemsExtraInfo2(liveItem.getPid().name())
        .observe(this,
            response -> handleItemDetail(liveItem, response));
  }

  private void handleItemDetail(UserLiveItems.LiveItem liveItem, ApiResponse response) {
    mLoadingFl.setVisibility(View.INVISIBLE);
    if (response.isSuccess()) {
      // The response data is cast according to the pid, so for TRUMP the server data must be a
      // TrumpExtraInfo.
      switch (liveItem.getPid()) {
        case TRUMP:
          showSpeakerDialog((TrumpExtraInfo) response.getData());
          break;
        case RED_PACKET:
          handleHappyTimeInfo((HappyTimeExtraInfo) response.getData());
          break;
        default:
          break;
      }
    } else {
      ToastUtils.showShortText(response.getLocalizedMessage());
    }
  }

  private void handleHappyTimeInfo(HappyTimeExtraInfo data) {
    // ignored
  }

  private void handleItemList(ApiResponse response) {
    mLoadingFl.setVisibility(View.INVISIBLE);
    if (response.isSuccess()) {
      // On success the list is replaced, not merged. An empty list, or one whose entries were all
      // invalid, clears the grid and shows the empty message. A failure leaves the grid as it was
      // and shows the server message.
      liveItems = ((UserLiveItems) response.getData()).getDataList();
      removeInvalidItems(liveItems);
      if (liveItems == null || liveItems.isEmpty()) {
        adapter.setNewData(null);
        mTipTv.setVisibility(View.VISIBLE);
        mTipTv.setText(getString(R.string.your_items_is_empty));
      } else {
        adapter.setNewData(liveItems);
        mTipTv.setVisibility(View.INVISIBLE);
      }
    } else {
      mTipTv.setVisibility(View.VISIBLE);
      mTipTv.setText(response.getLocalizedMessage());
    }
  }

  private void showSpeakerDialog(TrumpExtraInfo data) {
    if (speakerDialog == null) {
      int trumpWorld = -1;
      int trumpLive = -1;
      // If several entries share a pid, the price of the last one wins.
      for (TrumpExtraInfo.Item item : data.getExtraInfo()) {
        if (item.getPid() == LiveItems.TRUMP_WORLD) {
          trumpWorld = item.getPrice();
        } else if (item.getPid() == LiveItems.TRUMP_LIVE) {
          trumpLive = item.getPrice();
        }
      }
      // Both prices must be present. For example, TRUMP_WORLD at 10 and TRUMP_LIVE at 5 give
      // newInstance(5, 10), with the live price first. If either is missing, nothing is shown and
      // speakerDialog stays null, so the next tap queries the details again.
      if (trumpWorld == -1 || trumpLive == -1) {
        return;
      }
      speakerDialog = SendSpeakerDialog.newInstance(trumpLive, trumpWorld);
      speakerDialog.setSendListener((liveItem, text) -> {
        useItemWithText(liveItem, text);
      });
    }
    // The isAdded guard stops the same fragment from being added twice when the item is tapped
    // while the dialog is still showing.
    if (!speakerDialog.isAdded()) {
      speakerDialog.show(getChildFragmentManager(), "sendSpeakerDialog");
    }
  }

  /**
   * Checks run in order: a locked card prompts the user to open VIP, a card count of exactly zero
   * shows a notice, and otherwise a confirmation dialog appears whose confirm action submits the
   * use request.
   */
  private void handleRecommendCard(UserLiveItems.LiveItem liveItem) {
    if (liveItem.isLock()) {
      ConfirmDialog confirmDialog = ConfirmDialog.newInstance(true);
      confirmDialog.setMessage(getString(R.string.use_rec_card_not_vip3_tip));
      confirmDialog.setOkText(getString(R.string.open_vip));
      confirmDialog.setOkListener(view -> onOpenVipClick(confirmDialog, view));
      confirmDialog.setCancelListener(view -> confirmDialog.dismissAllowingStateLoss());
      confirmDialog.show(getChildFragmentManager(), "ConfirmDialog");
      return;
    }
    if (liveItem.getCount() == 0) {
      ConfirmDialog confirmDialog = ConfirmDialog.newInstance(true);
      confirmDialog.setMessage(getString(R.string.use_rec_card_zero_tip));
      confirmDialog.setShowCancel(false);
      confirmDialog.setOkText(getString(R.string.ok));
      confirmDialog.setOkListener(view -> confirmDialog.dismissAllowingStateLoss());
      confirmDialog.show(getChildFragmentManager(), "ConfirmDialog");
      return;
    }
    // pop confirm dialog
    UseRecCardConfirmDialog dialog = UseRecCardConfirmDialog.newInstance(liveItem.getName());
    dialog.setConfirmListener(view -> onUseRecCardConfirm(liveItem, view));
    dialog.show(getChildFragmentManager(), "UseRecCardConfirmDialog");
  }

  private void onUseRecCardConfirm(UserLiveItems.LiveItem liveItem, View view) {
    UseItemParam param = new UseItemParam();
    param.setLid(livingId);
    param.setTid(anchorId);
    param.setPid(liveItem.getPid().name());
    // Recommend cards carry no extra data, so an empty JSON object is sent.
    param.setPropExtra("{}");
    submitUseItem(param);
  }

  private void submitUseItem(UseItemParam param) {
    // Reports requesting as true before the request; the result handler then reports requesting as
    // false, together with the success flag and the server message.
    if (listener != null) {
      listener.onStateChanged(true, false, "");
    }
    viewModel.useRecommendCardItem2(param).observe(this, response -> handleUseItemResult(response));
  }

  private void handleUseItemResult(ApiResponse response) {
    if (response.isSuccess()) {
      if (listener != null) {
        listener.onStateChanged(false, true, response.getLocalizedMessage());
      }
      // Only a success closes the items dialog; after a failure it stays open.
      dismissAllowingStateLoss();
    } else {
      if (listener != null) {
        listener.onStateChanged(false, false, response.getLocalizedMessage());
      }
    }
  }

  private void onOpenVipClick(ConfirmDialog confirmDialog, View view) {
    startActivity(VipActivity.createIntent(getContext()));
    confirmDialog.dismissAllowingStateLoss();
    // After VipActivity starts, both the prompt and the items dialog close.
    dismissAllowingStateLoss();
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    // Commits with state loss allowed instead of using the base show, so showing after the host
    // has saved its state does not throw. An IllegalStateException is logged and the dialog is not
    // shown.
    try {
      FragmentTransaction transaction = manager.beginTransaction();
      transaction.add(this, tag);
      transaction.commitAllowingStateLoss();
    } catch (IllegalStateException e) {
      Logger2.logError("ItemsDialog", e.getLocalizedMessage());
    }
  }

  private void handleUseItemWithTextResult(ApiResponse response) {
    if (response.isSuccess()) {
      if (listener != null) {
        listener.onStateChanged(false, true, response.getLocalizedMessage());
      }
      if (speakerDialog != null && speakerDialog.isAdded()) {
        speakerDialog.dismissAllowingStateLoss();
      }
    } else {
      // A balance failure reports an empty message and shows the insufficient-diamond prompt
      // instead of a text error; the speaker dialog stays open.
      if (response.getCode() == ResultCode.F_BALANCE) {
        if (listener != null) {
          listener.onStateChanged(false, false, "");
        }
        showDiamondInsufficientDialog();
      } else {
        if (listener != null) {
          listener.onStateChanged(false, false, response.getLocalizedMessage());
        }
      }
    }
  }

  private void showDiamondInsufficientDialog() {
    // Created on first use and then reused; the isAdded check below prevents a double add.
    if (insufficientDialog == null) {
      insufficientDialog = new DiamondInsufficientDialog();
      insufficientDialog.setCancelListener(view -> onInsufficientCancelClick(view));
      insufficientDialog.setRechargeListener(view -> onInsufficientRechargeClick(view));
    }
    if (!insufficientDialog.isAdded()) {
      insufficientDialog.show(getChildFragmentManager(), "diamondInsufficientDialog");
    }
  }

  private void onInsufficientCancelClick(View view) {
    insufficientDialog.dismissAllowingStateLoss();
  }

  private void onInsufficientRechargeClick(View view) {
    insufficientDialog.dismissAllowingStateLoss();
    // The prompt is dismissed first and the wallet then opens; the items dialog stays open.
    startActivity(new Intent(getContext(), WalletActivity.class));
  }

  private void submitUseItemWithText(UseItemParam param) {
    if (listener != null) {
      listener.onStateChanged(true, false, "");
    }
    viewModel.useTrumpItem2(param).observe(this, response -> handleUseItemWithTextResult(response));
  }

  private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    UserLiveItems.LiveItem liveItem = this.adapter.getItem(position);
    if (liveItem == null || liveItem.getPid() == null) {
      return;
    }
    // A jump URL takes precedence over the type-specific handling: any item that has one opens the
    // URL and closes this dialog.
    if (!TextUtils.isEmpty(liveItem.getJumpUrl())) {
      PageRouter.openUrl(getActivity(), liveItem.getJumpUrl());
      dismissAllowingStateLoss();
      return;
    }
    // A pid that is not listed here gets no action.
    switch (liveItem.getPid()) {
      case RECOMMEND_CARD_F:
      case RECOMMEND_CARD:
        handleRecommendCard(liveItem);
        break;
      case RED_PACKET:
      case TRUMP:
        // Taps on locked red-packet and trump items are ignored without any message.
        if (liveItem.isLock()) {
          return;
        }
        queryItemDetail(liveItem);
        break;
      case TRUMP_LIVE:
        // Handling is passed through the event bus to subscribers of LiveTrumpEvent, and this
        // dialog then closes.
        EventBus.getDefault().post(new LiveTrumpEvent());
        dismissAllowingStateLoss();
        break;
      case RED_PACK:
        showRedPackDialog();
        break;
    }
  }

  private void showRedPackDialog() {
    // Uses the parent fragment's child manager or the activity's manager instead of this dialog's
    // own, because this dialog is dismissed right after and its child fragments would be removed
    // with it. If neither manager exists, the dialog only closes.
    FragmentManager fragmentManager = null;
    if (getParentFragment() != null) {
      fragmentManager = getParentFragment().getChildFragmentManager();
    } else if (getActivity() != null) {
      fragmentManager = getActivity().getSupportFragmentManager();
    }
    if (fragmentManager != null) {
      GiveRedPackDialog.Companion.newInstance(anchorId).showDialog(fragmentManager);
    }
    dismissAllowingStateLoss();
  }

  private void useItemWithText(LiveItems liveItem, String text) {
    UseItemParam param = new UseItemParam();
    param.setLid(livingId);
    param.setTid(anchorId);
    param.setPid(liveItem.name());
    // escape the text so it stays a valid JSON string literal
    String escapedText = text == null ? null
        : text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    // Backslashes are escaped first so that the backslashes added by the later replacements are
    // not doubled. For example, say "hi" becomes { "text" : "say \"hi\"" }. Null text is
    // concatenated as null, giving "null" inside the quotes.
    param.setPropExtra("{ \"text\" : \"" + escapedText + "\" }");
    submitUseItemWithText(param);
  }

  /**
   * For each use request the listener receives (true, false, "") when the request is sent, and
   * then (false, success, message) when the result arrives; the message is empty on a balance
   * failure.
   */
  public interface ItemsStateListener {

    /**
     * 使用道具状态
     *
     * @param requesting 请求使用道具中的状态
     * @param success 请求是否成功
     * @param error 请求返回的提示信息
     */
    void onStateChanged(boolean requesting, boolean success, String error);
  }

}
