package com.brirovio.dd.ui.msg;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dream.like.lite.R;
import com.brirovio.dd.event.LastMessageEvent;
import com.brirovio.dd.event.NobleRefreshEvent;
import com.brirovio.dd.event.UserUpdateEvent;
import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.model.ChatInfo;
import com.brirovio.dd.data.model.ChatListInfo;
import com.brirovio.dd.data.model.ChatMsg;
import com.brirovio.dd.data.model.ChatUser;
import com.brirovio.dd.data.model.IMState;
import com.brirovio.dd.data.model.manager.ChatListLiveData;
import com.brirovio.dd.data.model.manager.IMStateLiveData;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.msg.activity.ChatActivity;
import com.brirovio.dd.ui.msg.adapter.MsgAdapter;
import com.brirovio.dd.ui.webview.WebViewActivity;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.EmptyView;
import com.brirovio.app.util.AppUtil;
import com.brirovio.app.util.PermissionUtils;
import com.brirovio.app.util.ThreadUtils;
import com.brirovio.dd.vm.ChatViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Chat list screen. It shows conversations, the connection-failure banner and a notice when
 * notifications are off.
 */
public class MsgFragment extends BaseFragment {

  @BindView(R.id.msg_rv_msg)
  RecyclerView mMsgRv;
  @BindView(R.id.chat_ll_reconnect)
  LinearLayout mReconnectLl;
  @BindView(R.id.msg_tv_notification_not_open)
  AppCompatTextView mNotificationNotOpenTv;
  @BindView(R.id.msg_tv_title)
  AppCompatTextView mTitleTv;
  @BindView(R.id.view_state_bar)
  View viewStateBar;
  private Unbinder unbinder;

  private MsgAdapter adapter;
  private EmptyView emptyView;

  private boolean isDialog;
  private Context context;
  private ChatViewModel viewModel;
  private boolean isLive;

  /**
   * Returns false for a missing item or a system chat so the long press is not consumed. It
   * returns true only after the delete dialog is shown.
   */
  private boolean onChatItemLongClick(final BaseQuickAdapter adapter, View view, final int position) {
    final ChatListInfo item = this.adapter.getItem(position);
    if (item == null) {
      return false;
    }

    final long uid = item.getUid();
    if (ChatListBuilder.INSTANCE.isSystemChat(uid)) {
      return false;
    }

    showDeleteDialog(uid, position);
    return true;
  }

  /**
   * A null list and an empty list are handled the same way.
   */
  private void setChatListData(List<ChatListInfo> data) {
    if (data == null || data.isEmpty()) {
      adapter.setNewData(null);
    } else {
      adapter.setNewData(data);
    }
  }

  /**
   * The row is removed locally at the position captured when the dialog opened, then the chat is
   * deleted through the view model.
   */
  private void confirmDelete(ConfirmDialog dialog, int position, long uid, View view) {
    dialog.dismissAllowingStateLoss();
    adapter.remove(position);
    viewModel.deleteChat(uid);
  }

  /**
   * The unread count is zeroed and the row redrawn at once, before the view model marks it read
   * asynchronously.
   */
  private void markChatRead(ChatListInfo item, int position) {
    final long uid = item.getUid();
    item.setUnreadCount(0L);
    adapter.notifyItemChanged(position);
    viewModel.markReadAsync(uid);
  }

  /**
   * These argument keys must match the ones initData reads. initData reads getArguments() without
   * a null check, so the fragment needs these arguments.
   */
  public static MsgFragment newInstance(boolean isDialog, long live_id, boolean isLive) {
    Bundle args = new Bundle();
    args.putBoolean("isDialog", isDialog);
    args.putLong("live_id", live_id);
    args.putBoolean("isLive", isLive);
    MsgFragment fragment = new MsgFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Only CONNECT_FAIL and CONNECT_SUCCESS change the banner. Any other state leaves it as it was.
   */
  private void updateConnectionState(IMState state) {
    switch (state) {
      case CONNECT_FAIL:
        mReconnectLl.setVisibility(View.VISIBLE);
        break;
      case CONNECT_SUCCESS:
        mReconnectLl.setVisibility(View.GONE);
        break;
      default:
        break;
    }
  }


  private void showDeleteDialog(long uid, int position) {
    final ConfirmDialog delDialog = ConfirmDialog.newInstance(true);
    delDialog.setMessage(getString(R.string.delete));
    delDialog.setOkListener(view -> confirmDelete(delDialog, position, uid, view));
    delDialog.setCancelListener(v -> delDialog.dismissAllowingStateLoss());
    delDialog.show(getChildFragmentManager(), "deleteMsgDialog");
  }

  /**
   * The item and position are captured now and used 200 ms later.
   */
  private void markReadDelayed(ChatListInfo item, int position) {
    ThreadUtils.getInstance().postDelayed(() -> markChatRead(item, position), 200L);
  }

  /**
   * Returns early when the view is not bound, since this can run from onResume and
   * onHiddenChanged.
   */
  private void updateNotificationBanner() {
    if (mNotificationNotOpenTv == null) {
      return;
    }

    final boolean notificationsEnabled;
    // From API 33 the runtime notification permission and the app-level setting must both allow
    // notifications. On older versions only the setting is checked.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      notificationsEnabled = PermissionUtils.hasAllPermissions(requireContext(), new String[]{"android.permission.POST_NOTIFICATIONS"})
          && AppUtil.areNotificationsEnabled(requireContext());
    } else {
      notificationsEnabled = AppUtil.areNotificationsEnabled(requireContext());
    }

    mNotificationNotOpenTv.setVisibility(notificationsEnabled ? View.GONE : View.VISIBLE);
  }

  /**
   * Uses the context stored in initData, so it must run after initData.
   */
  private void initEmptyView() {
    emptyView = new EmptyView(context);
    emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    emptyView.setGravity(Gravity.CENTER);
    emptyView.setTips2("");
  }

  /**
   * Only id, name, avatar, gender and labels are carried into the chat screen.
   */
  private void openChat(ChatListInfo item) {
    final ChatUser user = new ChatUser();
    user.setId(item.getUid());
    user.setName(item.getName());
    user.setAvatar(item.getAvatar());
    user.setGender(item.getGender());
    user.setLabels(item.getLabels());
    startActivity(ChatActivity.createIntent(getActivity(), user, isLive));
  }

  /**
   * Does nothing when customer service is disabled.
   */
  private void openCustomerService() {
    if (ChatListBuilder.INSTANCE.isCustomerServiceEnabled()) {
      String url = ChatListBuilder.INSTANCE.getCustomerServiceUrl();
      url = PageRouter.appendUserParams(url, "");
      startActivity(WebViewActivity.newIntent(getContext(), url));
    }
  }

  private void onChatItemClick(BaseQuickAdapter adapter, View view, int position) {
    final ChatListInfo item = this.adapter.getItem(position);
    if (item == null) {
      return;
    }

    // The customer-service row opens a web page instead of a chat. Both paths mark the row read
    // after the delay.
    if (ChatListBuilder.INSTANCE.isCustomerServiceUid(item.getUid())) {
      openCustomerService();
      markReadDelayed(item, position);
      return;
    }

    openChat(item);
    markReadDelayed(item, position);
  }

  @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
  public void handleNewMsg(ChatInfo chatInfo) {
    adapter.updateChat(chatInfo);
  }

  @Override
  protected void initData(@Nullable Bundle savedInstanceState) {
    context = getContext();
    Bundle arguments = getArguments();
    isDialog = arguments.getBoolean("isDialog");
    long live_id = arguments.getLong("live_id");
    isLive = arguments.getBoolean("isLive");
    adapter = new MsgAdapter();
    adapter.setOnItemClickListener((adapter, view, position) -> {
      onChatItemClick(adapter, view, position);
    });
    adapter.setOnItemLongClickListener((adapter, view, position) -> {
      return onChatItemLongClick(adapter, view, position);
    });
    // The view model is scoped to the activity, so it is shared with other fragments of that
    // activity.
    viewModel = ViewModelProviders.of(getActivity()).get(ChatViewModel.class);
    // Observed with the fragment as lifecycle owner, so updates stop when it is destroyed.
    ChatListLiveData.getInstance().observe(this, chatListInfos -> {
      setChatListData(chatListInfos);
    });
    IMStateLiveData.getInstance().observe(this, imState -> updateConnectionState(imState));
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_msg;
  }

  @Override
  protected void initViews(View view) {
    // Views must be bound before mMsgRv is used below. The adapter must already exist from
    // initData.
    unbinder = ButterKnife.bind(this, view);
    EventBus.getDefault().register(this);
    initEmptyView();
    adapter.setEmptyView(emptyView);
    ((SimpleItemAnimator) mMsgRv.getItemAnimator()).setSupportsChangeAnimations(false);
    mMsgRv.setLayoutManager(new LinearLayoutManager(getContext()));
    mMsgRv.setHasFixedSize(true);
    mMsgRv.setAdapter(adapter);
    mTitleTv.setVisibility(View.GONE);
  }

  @Override
  protected void initListeners() {
    viewModel.refreshChatList();
    viewModel.refreshUnreadCountAsync();
  }

  @OnClick
  void onOpenNotification() {
    AppUtil.openNotificationSettings(context);
  }

  /**
   * The unbinder is null-checked because initViews may not have run.
   */
  @Override
  public void onDestroyView() {
    EventBus.getDefault().unregister(this);
    super.onDestroyView();
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden && mNotificationNotOpenTv != null) {
      updateNotificationBanner();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLastMsgEvent(LastMessageEvent event) {
    // Runs on every event, before the empty check, so the customer-service row is marked read even
    // when nothing is saved.
    onUpdateCustomerServiceReadState(null);
    if (TextUtils.isEmpty(event.extra) && TextUtils.isEmpty(event.content)) {
      return;
    }
    final ChatUser user = new ChatUser();
    // This fixed id is the user under which the message is saved.
    user.setId(-10003L);
    final PayloadType payloadType = event.payloadType;
    final ChatInfo chatInfo = viewModel.saveSelfMessage(payloadType, user, event.content, event.content, event.extra, ChatMsg.State.SUCCEED);
    handleNewMsg(chatInfo);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (!isHidden()) {
      updateNotificationBanner();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
  public void onUpdateChatUser(ChatUser user) {
    if (user != null) {
      adapter.updateUserInfo(user);
    }
  }

  /**
   * The event is not read, which is why onLastMsgEvent can pass null. Only the first
   * customer-service row is marked.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUpdateCustomerServiceReadState(NobleRefreshEvent event) {
    final List<ChatListInfo> chatInfos = adapter.getData();
    for (int i = 0; i < chatInfos.size(); i++) {
      final ChatListInfo item = chatInfos.get(i);
      if (!ChatListBuilder.INSTANCE.isCustomerServiceUid(item.getUid())) {
        continue;
      }
      markReadDelayed(item, i);
      return;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
  public void readMsg(UserUpdateEvent event) {
    adapter.clearUnreadCount(event.uid);
  }

}
