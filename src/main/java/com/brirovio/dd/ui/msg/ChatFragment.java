/*
 * Runs a one-to-one chat screen with a single peer: it pages stored history in through
 * ChatViewModel, appends live messages that arrive over EventBus, and sends text, image and gift
 * messages. Outgoing text and image rows are saved locally as UPLOADING, published through
 * IMClient, and recorded in two pending maps so that a later Receipt event, matched by client
 * message id, can switch the row to SUCCEED or FAILED. Sending is gated by chatSubscribed, which
 * starts from the static subscribedUserIds cache and is then corrected from the server, plus a
 * minimum user level for most actions. initViews sets the adapter built in initData, and the first
 * load in initListeners relies on the view models created there.
 */
package com.brirovio.dd.ui.msg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.collection.ArraySet;
import androidx.core.text.HtmlCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.KeyboardHeightHelper;
import com.brirovio.app.util.KeyboardUtil;
import com.brirovio.app.util.LiveUtils;
import com.brirovio.app.util.PictureSelectHelper;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.analytics.AnalyticsTracker;
import com.brirovio.dd.analytics.EventType;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.dispatch.payload.IMClient;
import com.brirovio.dd.event.GiftSendEvent;
import com.brirovio.dd.event.UserUpdateEvent;
import com.brirovio.dd.im.topic.message.SendTopic;
import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.chat.ChatSendBody;
import com.brirovio.dd.data.im.payload.chat.ChatText;
import com.brirovio.dd.data.im.payload.chat.Receipt;
import com.brirovio.dd.data.model.ChatInfo;
import com.brirovio.dd.data.model.ChatMsg;
import com.brirovio.dd.data.model.ChatUser;
import com.brirovio.dd.data.model.Emoji;
import com.brirovio.dd.data.model.Gift;
import com.brirovio.dd.data.model.IMState;
import com.brirovio.dd.data.model.SimpleUserInfo;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.Vip;
import com.brirovio.dd.data.model.VipData;
import com.brirovio.dd.data.model.manager.ActivityManager;
import com.brirovio.dd.data.model.manager.IMStateLiveData;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.AppConfsRepo;
import com.brirovio.dd.data.repository.I18nRepo;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.live.dialog.ChatUnlockDialog;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.ui.me.vip.VipActivity;
import com.brirovio.dd.ui.msg.adapter.ChatAdapter;
import com.brirovio.dd.ui.msg.dialog.ChatMoreDialog;
import com.brirovio.dd.ui.photo.PhotoPreviewActivity;
import com.brirovio.dd.ui.widget.LinearItemDecoration;
import com.brirovio.dd.ui.widget.emojiview.EmojiView;
import com.brirovio.dd.ui.widget.giftview.gift2.GiftDialog2;
import com.brirovio.dd.vm.ChatViewModel;
import com.brirovio.dd.vm.FileUploadViewModel;
import com.brirovio.dd.vm.UserViewModel;
import com.brirovio.im.client.event.operation.PublishOperation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatFragment extends BaseFragment {

    /**
     * Views bound by ButterKnife in initViews; they are null before bind and after unbind in
     * onDestroyView, which is why the send-button animation callbacks check mSendTv for null.
     */
    @BindView(R.id.chat_ll_open_vip)
    LinearLayoutCompat mOpenVipLl;
    @BindView(R.id.chat_rv)
    RecyclerView mChatRv;
    @BindView(R.id.chat_rl_body)
    LinearLayoutCompat mRootLl;
    @BindView(R.id.chat_iv_more)
    AppCompatImageView mChatMoreIv;
    @BindView(R.id.chat_operate_tv_tip)
    AppCompatTextView mTipTv;
    @BindView(R.id.chat_operate_iv_lock)
    AppCompatImageView mLockIv;
    @BindView(R.id.chat_operate_edt_input)
    AppCompatEditText mInputEdt;
    @BindView(R.id.chat_operate_iv_emoji)
    AppCompatImageView mEmojiIv;
    @BindView(R.id.chat_operate_tv_send)
    AppCompatTextView mSendTv;
    @BindView(R.id.chat_operate_emojiview)
    EmojiView mEmojiView;
    @BindView(R.id.tv_username)
    AppCompatTextView mUsernameTv;
    @BindView(R.id.ll_reconnect)
    LinearLayout mReconnectLl;
    @BindView(R.id.chat_operate_iv_capture)
    AppCompatImageView mCaptureIv;
    @BindView(R.id.chat_operate_iv_photo)
    AppCompatImageView mPhotoIv;

    /**
     * The peer of this chat, read from the arguments in initData and replaced by onUpdateChatUser
     * when an update with the same id arrives.
     */
    private ChatUser chatUser;
    // userId for subscribe
    public static ArraySet<Long> subscribedUserIds;

    private Unbinder unbinder;

    private ChatAdapter chatAdapter;
    private LinearLayoutManager layoutManager;

    private ChatViewModel chatViewModel;
    private UserViewModel userViewModel;
    private FileUploadViewModel fileUploadViewModel;

    /**
     * The chat gate: checkChatPermission refuses actions while it is false, and refreshChatViews
     * switches the input area between locked and open layouts from it.
     */
    private boolean chatSubscribed;
    /**
     * Price shown in the locked tip and passed to the unlock dialog; it stays 0 until a status
     * response or SimpleUserInfo event sets it.
     */
    private int chatPrice;
    private PictureSelectHelper imagePicker;

    private KeyboardHeightHelper keyboardHelper;

    /**
     * pageSize rows are requested per page; loadOffset is the number of rows to skip, 0 for the
     * first load and the adapter's row count for each older page.
     */
    private int pageSize = 10, loadOffset;
    private int sendCount;
    /**
     * noMoreHistory stops the scroll listener from paging once an older page comes back empty;
     * loadingOlderPages tells onMessagesLoaded whether a result is the first page or an older one.
     */
    private boolean noMoreHistory, loadingOlderPages;
    /**
     * -1 means not measured yet; setSendEnabled measures the expanded width once and reuses it for
     * every later animation.
     */
    private float sendButtonWidth = -1;

    private boolean emojiPanelVisible; // show emoji view flag
    private boolean emojiPanelRequested; // show emoji view request by bottom btn flag
    private boolean keyboardShown; // show keyboard flag

    /**
     * Stores the peer and the isLive flag in the arguments bundle under "chat_user" and "isLive",
     * so they survive fragment recreation.
     */
    public static ChatFragment newInstance(ChatUser chatUser, boolean isLive) {
        Bundle args = new Bundle();
        args.putParcelable("chat_user", chatUser);
        args.putBoolean("isLive", isLive);
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    protected void initData(@Nullable Bundle bundle) {
        // Registered here and unregistered in onDestroyView, so the subscriber methods below only
        // run while the view exists.
        EventBus.getDefault().register(this);

        if (subscribedUserIds == null) {
            subscribedUserIds = new ArraySet<>();
        }

        // Set while this chat view exists and reset to false in onDestroyView.
        MsgFlags.chatOpen = true;

        // Both maps must exist before any send or any Receipt event, since sendTextMessage,
        // onRetryClick, onFileUploaded and receiptValid use them without null checks.
        pendingByMsgId = new HashMap<>();
        pendingByKey = new HashMap<>();

        chatUser = getArguments().getParcelable("chat_user");
        getArguments().getBoolean("isLive");


        imagePicker = new PictureSelectHelper(this);
        // The picker hands back the chosen or captured file, and uploadFile starts the upload
        // whose result arrives in onFileUploaded.
        imagePicker.setCallback(file -> uploadFile(file));

        keyboardHelper = new KeyboardHeightHelper();
        keyboardHelper.attach(getActivity(), new KeyboardHeightHelper.KeyboardListener() {
            @Override
            public void onKeyboardHeightChanged(int height) {
                // The panel is closed only when it is open but not marked as requested; touching
                // the input clears the request flag in onInputEditTouch, so the rising keyboard
                // then hides the panel.
                if (emojiPanelVisible && !emojiPanelRequested) {
                    emojiPanelVisible = false;
                    hideEmojiView();
                }

                // keyboardShown limits the scroll to the first height change after the keyboard
                // was hidden; later height changes while it stays up do nothing, and
                // onKeyboardHidden resets the flag.
                if (!keyboardShown) {
                    // For example, with 20 rows and row 17 as the last fully visible one, the list
                    // scrolls smoothly to row 19.
                    if (layoutManager
                            .findLastCompletelyVisibleItemPosition() != layoutManager.getItemCount() - 1) {
                        mChatRv.smoothScrollToPosition(layoutManager.getItemCount() - 1);
                    }
                    keyboardShown = true;
                }
            }

            @Override
            public void onKeyboardHidden() {
                keyboardShown = false;
            }
        });

        chatAdapter = new ChatAdapter(getContext());
        // Taps are dispatched by the tapped view's id in onMessageClick; long presses go to
        // onRetryClick, which resends only from the two upload-error icons.
        chatAdapter.setItemClickListener(new ChatAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ChatInfo chatInfo) {
                onMessageClick(view, chatInfo);
            }

            @Override
            public void onItemLongClick(View view, int position, ChatInfo chatInfo) {
                onRetryClick(view, position, chatInfo);
            }
        });

        fileUploadViewModel = ViewModelProviders.of(this).get(FileUploadViewModel.class);
        // Upload results are delivered to onFileUploaded for as long as this fragment's lifecycle
        // is active.
        fileUploadViewModel.getUploadResult().observe(this, this::onFileUploaded);

        chatViewModel = ViewModelProviders.of(this).get(ChatViewModel.class);
        // Both the first page and every older page arrive through this one LiveData, so
        // onMessagesLoaded uses loadingOlderPages to tell them apart.
        chatViewModel.getChatInfoLiveData().observe(this, this::onMessagesLoaded);

        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);

        // The shared IM connection state drives the reconnect banner in onImStateChanged.
        IMStateLiveData.getInstance().observe(this, this::onImStateChanged);
    }

    @Override
    protected void initViews(View view) {
        unbinder = ButterKnife.bind(this, view);

        // INVISIBLE keeps the capture button's space in the layout while LivePushActivity is
        // running, so the other input icons do not shift.
        if (ActivityManager.getInstance().isRunning(LivePushActivity.class.getName())) {
            mCaptureIv.setVisibility(View.INVISIBLE);
        } else {
            mCaptureIv.setVisibility(View.VISIBLE);
        }

        // System chats get no "more" menu; loadChatStatus also skips the gate for them.
        boolean isSystem = ChatListBuilder.INSTANCE.isSystemChat(chatUser.getId());
        mChatMoreIv.setVisibility(isSystem ? View.INVISIBLE : View.VISIBLE);

        mUsernameTv.setText(chatUser != null ? chatUser.getName() : "");

        // A 16 dp transparent divider serves only as spacing between chat rows.
        int itemSpace = DimenUtils.dp2px(16);
        int dividerColor = Color.TRANSPARENT;
        LinearItemDecoration decoration = new LinearItemDecoration(getContext(), RecyclerView.VERTICAL, itemSpace,
                dividerColor);
        mChatRv.addItemDecoration(decoration);

        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mChatRv.setLayoutManager(layoutManager);
        mChatRv.setHasFixedSize(true);

        mChatRv.setAdapter(chatAdapter);

        // Paging trigger: when scrolling settles with row 0 visible, the next older page is
        // requested, until noMoreHistory is set.
        mChatRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int state) {
                if (noMoreHistory) {
                    return;
                }

                switch (state) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (layoutManager.findFirstVisibleItemPosition() == 0) {
                            loadMoreMessages();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        mEmojiView.setDarkMode(false);
        mEmojiView.setOnEmojiListener(new EmojiView.OnEmojiListener() {
            @Override
            public void onEmojiSelected(Emoji emoji) {
                mInputEdt.append(emoji.getUnicode());
            }

            @Override
            public void onDeleteClicked() {
                // Delete is sent as a DEL key-down event so the input's own key handling removes
                // the text before the cursor.
                mInputEdt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        });
    }

    @Override
    protected void initListeners() {
        // The first load starts at offset 0; loadMoreMessages later moves the offset to the
        // current row count.
        loadOffset = 0;
        loadMessages();

        loadChatStatus();
    }

    @Subscribe
    public void notifyVipData(VipData vipData) {
        Vip.Level level = vipData.getMine().getVipLevel();
        if (level != null && level != Vip.Level.none) {
            loadChatStatus();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets gallery and camera results reach the picker callback set in initData.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @OnTouch({R.id.chat_operate_edt_input})
    boolean onInputEditTouch(View view, MotionEvent event) {
        emojiPanelRequested = false;
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChatPayEvent(SimpleUserInfo info) {
        if (info == null) {
            return;
        }
        chatSubscribed = info.isChatSubscribe();
        chatPrice = info.getChatPrice();

        refreshChatViews();
        syncChatSubscribe();
    }

    @OnClick({R.id.chat_fl_body, R.id.chat_iv_back, R.id.chat_iv_more,
            R.id.chat_operate_iv_photo, R.id.chat_operate_tv_tip, R.id.chat_ll_open_vip, R.id.chat_operate_iv_capture,
            R.id.chat_operate_iv_emoji, R.id.chat_operate_iv_gift, R.id.chat_operate_tv_send})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.chat_iv_more:
                showChatMoreDialog();
                break;
            case R.id.chat_fl_body:
                hideInputPanel();
                break;

            case R.id.chat_operate_iv_photo:
                pickPhoto();
                break;

            case R.id.chat_operate_iv_capture:
                capturePhoto();
                break;

            case R.id.chat_operate_iv_gift:
                showGiftDialog();
                break;

            case R.id.chat_operate_iv_emoji:
                toggleEmojiPanel();
                break;

            case R.id.chat_operate_tv_send:
                sendTextMessage();
                AnalyticsTracker.getInstance().logFirebaseEvent(EventType.PRIVATE_MSG_SEND);
                break;
            case R.id.chat_ll_open_vip:

                startActivity(VipActivity.createIntent(getContext()));
                break;
            case R.id.chat_operate_tv_tip:
                showUnlockDialog();
                break;
            case R.id.chat_iv_back:
                // When hosted inside a dialog fragment, back dismisses that dialog, allowing state
                // loss; otherwise it finishes the host activity.
                if (getParentFragment() != null && getParentFragment() instanceof AppCompatDialogFragment) {
                    ((AppCompatDialogFragment)getParentFragment()).dismissAllowingStateLoss();
                } else {
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Tears down in this order: keyboard listener, view bindings, the chat-open flag, EventBus
        // registration, then picker cache and pending keys.
        keyboardHelper.detach();
        unbinder.unbind();

        MsgFlags.chatOpen = false;
        EventBus.getDefault().unregister(this);

        imagePicker.clearCache();
        pendingByKey.clear();

        super.onDestroyView();
    }

    private void onMessageClick(View view, ChatInfo chatInfo) {
        // Image ids open a one-image preview at index 0, official item ids open the item's jump
        // URL, avatar ids open a profile, and a tap anywhere else closes the keyboard and emoji
        // panel.
        switch (view.getId()) {
            case R.id.item_chat_img_self_iv_img:
            case R.id.item_chat_img_others_iv_img:
            case R.id.item_chat_official_iv_img:
                ArrayList<String> images = new ArrayList<>();
                images.add(chatInfo.getImgUrl());
                startActivity(PhotoPreviewActivity.createIntent(getContext(), images, 0));
                break;
            case R.id.item_chat_official_brocast_rl_root:
            case R.id.item_chat_official_cv_mix:
            case R.id.item_chat_official_iv_mix_img:
            case R.id.item_chat_official_tv_mix_text:
            case R.id.item_chat_official_tv_text:
                openJumpUrl(chatInfo);
                break;
            case R.id.item_chat_text_others_iv_avatar:
            case R.id.item_chat_text_self_iv_avatar:
            case R.id.item_chat_img_others_iv_avatar:
            case R.id.item_chat_img_self_iv_avatar:
            case R.id.item_chat_gift_others_iv_avatar:
            case R.id.item_chat_gift_self_iv_avatar:
                openUserInfo(chatInfo);
                break;
            default:
                hideInputPanel();
                break;
        }
    }

    private void onRetryClick(View view, int position, ChatInfo chatInfo) {
        // Resending needs both the subscription and the minimum level.
        if (!checkChatPermission(true)) {
            return;
        }

        // The row is redrawn as uploading before resending; the original client id is reused, so a
        // later receipt still finds this same row.
        chatInfo.setState(ChatMsg.State.UPLOADING.ordinal());
        chatAdapter.notifyItemChanged(position);

        long clientMsgId = chatInfo.getId();
        String msgKey = null;

        switch (view.getId()) {
            case R.id.item_chat_img_self_iv_upload_error:
                msgKey = sendImageBody(clientMsgId, chatInfo.getImgUrl());
                break;
            case R.id.item_chat_text_self_iv_upload_error:
                msgKey = sendTextBody(clientMsgId, chatInfo.getText());
                break;
            default:
                break;
        }

        // The maps are updated only when a body was published; a resend replaces the earlier
        // entries under the same client id.
        if (!TextUtils.isEmpty(msgKey)) {
            pendingByKey.put(msgKey, chatInfo);
            pendingByMsgId.put(clientMsgId, chatInfo);
        }
    }

    private void hideInputPanel() {
        // Both emoji flags are cleared so neither the keyboard listener nor toggleEmojiPanel
        // treats the panel as open afterwards.
        emojiPanelVisible = false;
        emojiPanelRequested = false;

        hideEmojiView();
        KeyboardUtil.hideKeyboard(getContext(), mInputEdt);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void handleNewMsg(ChatInfo chatInfo) {
        if (chatInfo == null) {
            return;
        }
        if (chatInfo.getUid() == chatUser.getId() && !chatInfo.isRead()) {
            chatAdapter.addMessage(chatInfo);
            scrollToBottom();

            chatViewModel.markReadAsync(chatInfo.getUid());
            chatInfo.setRead(true);

            EventBus.getDefault().post(new UserUpdateEvent(chatInfo.getUid()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSendGiftEvent(GiftSendEvent event) {

        // Only successful gifts sent from the dialog opened with the "chat" origin in
        // showGiftDialog become chat rows here.
        if (event.isSuccess() && TextUtils.equals(event.getFrom(), "chat")) {
            sendGiftMessage(event.getGift());
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void receiptValid(Receipt receipt) {
        if (receipt == null) {
            return;
        }

        String type = receipt.getType();
        long clientMsgId = receipt.getClientMsgId();

        // Receipts whose client id was not sent from this screen find no entry and are ignored.
        final ChatInfo chatInfo = pendingByMsgId.get(clientMsgId);
        if (chatInfo == null) {
            return;
        }

        mChatRv.post(() -> updateReceiptState(type, chatInfo, clientMsgId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateChatUser(ChatUser chatUser) {
        if (chatUser != null && chatUser.getId() == this.chatUser.getId()) {
            this.chatUser = chatUser;
            mUsernameTv.setText(chatUser.getName());

            chatAdapter.updateUserAvatar(this.chatUser);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void OnPublishMessageEvent(PublishOperation publishOperation) {
    }

    /**
     * A DELIVER receipt marks the row SUCCEED; any other type marks it FAILED and also adds a
     * system notice for that type.
     */
    private void updateReceiptState(String type, ChatInfo chatInfo, long clientMsgId) {
        if (type.equals(Receipt.DELIVER)) {
            chatInfo.setState(ChatMsg.State.SUCCEED.ordinal());
            chatAdapter.updateState(clientMsgId, ChatMsg.State.SUCCEED.ordinal());
        } else {
            chatInfo.setState(ChatMsg.State.FAILED.ordinal());
            chatAdapter.updateState(clientMsgId, ChatMsg.State.FAILED.ordinal());

            appendSystemTextDelayed(type, chatInfo.getTime());
        }
    }

    private void appendSystemTextDelayed(String type, long receiptTime) {
        // The notice is added 200 ms later on the main thread through the RecyclerView's handler.
        mChatRv.postDelayed(() -> appendSystemText(type, receiptTime), 200);
    }

    /**
     * The receipt type doubles as the i18n resource key; with no type or no translation, nothing
     * is added.
     */
    private void appendSystemText(String type, long receiptTime) {
        if (TextUtils.isEmpty(type)) {
            return;
        }

        String translation = I18nRepo.getInstance().getResource(type);
        if (TextUtils.isEmpty(translation)) {
            return;
        }

        PayloadWrapper<ChatText> textPayload = new PayloadWrapper<>();
        ChatText chatText = new ChatText();
        chatText.setText(translation);

        textPayload.setPayloadType(PayloadType.USER_SYS_TEXT);
        textPayload.setUser(chatUser);
        textPayload.setPayload(chatText);
        // The notice is stamped 100 later than the failed message, so a message time of 5000 gives
        // 5100 and the notice follows it.
        textPayload.setTime(receiptTime + 100);

        // Saved through the view model so the notice stays in stored history, then appended and
        // scrolled into view.
        ChatInfo chatInfo = chatViewModel.saveReceivedMessage(textPayload, true);
        chatAdapter.addMessage(chatInfo);
        scrollToBottom();
    }

    /**
     * Both maps get an entry at every text or image send: pendingByMsgId, keyed by client message
     * id, is what receiptValid looks up; pendingByKey is keyed by the key IMClient.sendText
     * returns.
     */
    private Map<Long, ChatInfo> pendingByMsgId;
    private Map<String, ChatInfo> pendingByKey;

    private void sendTextMessage() {
        if (!checkChatPermission(true)) {
            return;
        }

        // Trimmed, so input made only of spaces counts as empty and sends nothing.
        String input = mInputEdt.getText().toString().trim();

        if (TextUtils.isEmpty(input)) {
            return;
        }

        // The row is saved and shown before publishing, and its id becomes the client message id
        // carried in the body.
        ChatInfo chatInfo = createTextMessage(input);

        long clientMsgId = chatInfo.getId();
        String msgKey = sendTextBody(clientMsgId, input);

        pendingByKey.put(msgKey, chatInfo);
        pendingByMsgId.put(clientMsgId, chatInfo);

        mInputEdt.getText().clear();
    }

    private void sendGiftMessage(Gift gift) {
        String tag = getString(R.string.chat_tag_gift);
        String desc = String.format(MainApplication.getInstance().getString(R.string.send_gift), gift.getName());

        // Gift rows are saved directly as SUCCEED and are not tracked in the pending maps, so no
        // receipt changes them.
        ChatInfo chatInfo = chatViewModel
                .saveSelfMessage(PayloadType.USER_GIFT, chatUser, tag, desc, gift.getIconUrl(),
                        ChatMsg.State.SUCCEED);
        chatAdapter.addMessage(chatInfo);

        // The new row is also posted on EventBus for other subscribers.
        EventBus.getDefault().post(chatInfo);

        scrollToBottom();
    }

    private ChatInfo createTextMessage(String input) {
        // Text is stored both as tag and description, with no image URL and state UPLOADING until
        // a receipt arrives.
        ChatInfo chatInfo = chatViewModel
                .saveSelfMessage(PayloadType.USER_TEXT, chatUser, input, input, "", ChatMsg.State.UPLOADING);
        chatAdapter.addMessage(chatInfo);
        scrollToBottom();

        mInputEdt.getText().clear();
        EventBus.getDefault().post(chatInfo);

        return chatInfo;
    }

    private void scrollToBottom() {
        try {
            // Puts the last row at the top edge of its visible space with offset 0; exceptions of
            // this type are printed and ignored.
            layoutManager.scrollToPositionWithOffset(layoutManager.getItemCount() - 1, 0);
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        }
    }

    @OnTextChanged(R.id.chat_operate_edt_input)
    void onInputTextChanged(CharSequence input, int start, int before, int count) {
        // The send button follows the trimmed text, so "  " leaves it disabled and "a " enables
        // it.
        setSendEnabled(input.toString().trim().length() > 0);
    }

    /**
     * Same as sendTextBody but for an image URL.
     */
    private String sendImageBody(long clientMsgId, String imgUrl) {
        ChatSendBody chatBody = new ChatSendBody();
        chatBody.setImageUrl(imgUrl);
        chatBody.setMsgId(clientMsgId);

        User loginUser = UserManager.getInstance().getUser();
        // The topic is built from the peer id and the logged-in user's uid, the same pair
        // sendTextBody uses.
        SendTopic topic = new SendTopic(chatUser.getId(), loginUser.getUid());

        return IMClient.sendText(topic, chatBody.toString());
    }

    /**
     * IMClient.sendText publishes the body on the sender-to-peer topic and returns the key.
     * Calling this again sends again.
     */
    private String sendTextBody(long clientMsgId, String input) {
        ChatSendBody chatSendBody = new ChatSendBody();
        chatSendBody.setBody(input);
        // The client id travels in the body, and receiptValid maps the Receipt's clientMsgId back
        // to the pending row through it.
        chatSendBody.setMsgId(clientMsgId);

        User loginUser = UserManager.getInstance().getUser();
        SendTopic topic = new SendTopic(chatUser.getId(), loginUser.getUid());

        return IMClient.sendText(topic, chatSendBody.toString());
    }

    private void pickPhoto() {
        if (!checkChatPermission(true)) {
            return;
        }
        // Only the panel-visible flag is cleared here, unlike hideInputPanel, which also clears
        // the request flag.
        emojiPanelVisible = false;
        hideEmojiView();
        KeyboardUtil.hideKeyboard(getContext(), mInputEdt);

        imagePicker.openGallery(false);
    }

    private void capturePhoto() {
        if (!checkChatPermission(true)) {
            return;
        }

        emojiPanelVisible = false;
        hideEmojiView();
        KeyboardUtil.hideKeyboard(getContext(), mInputEdt);

        // The captured file reaches uploadFile through the callback set in initData.
        imagePicker.openCamera(false);
    }


    private void showGiftDialog() {
        emojiPanelVisible = false;
        hideEmojiView();
        KeyboardUtil.hideKeyboard(getContext(), mInputEdt);

        // No permission check here; the "chat" origin is what onSendGiftEvent filters on.
        GiftDialog2.newInstance(0, chatUser.getId(), "chat", false)
                .show(getChildFragmentManager(), "giftDialog");
    }

    private void syncChatSubscribe() {
        if (chatSubscribed) {
            // ArraySet add and remove are idempotent, so calling this repeatedly with the same
            // state changes nothing.
            subscribedUserIds.add(chatUser.getId());
        } else {
            subscribedUserIds.remove(chatUser.getId());
        }
    }

    private void toggleEmojiPanel() {
        // Opening emoji needs only the subscription, not the level check.
        if (!checkChatPermission(false)) {
            return;
        }

        if (keyboardShown) {
            KeyboardUtil.hideKeyboard(getContext(), mInputEdt);
        }

        if (emojiPanelVisible) {
            emojiPanelVisible = false;
            emojiPanelRequested = false;
            hideEmojiView();
        } else {
            emojiPanelRequested = true;
            emojiPanelVisible = true;

            // With the keyboard up, the panel appears 200 ms after hiding it and the list scrolls
            // at 250 ms; otherwise the panel shows at once and the scroll follows after 50 ms.
            if (keyboardShown) {
                getView().postDelayed(() -> showEmojiPanel(), 200);
                getView().postDelayed(() -> scrollToBottom(), 250);
            } else {
                showEmojiPanel();
                getView().postDelayed(() -> scrollToBottom(), 50);
            }
        }
    }

    private void showChatMoreDialog() {
        ChatMoreDialog.newInstance(chatUser.getId(), true)
                .show(getChildFragmentManager(), "chatMoreDialog");
    }

    private void showEmojiPanel() {
        mEmojiView.setVisibility(View.VISIBLE);
        // Pages are set up again every time the panel is shown.
        mEmojiView.setupPages(getChildFragmentManager());

        AnalyticsTracker.getInstance().logFirebaseEvent(EventType.PRIVATE_EMOJI_CLICK);
    }

    private void hideEmojiView() {
        mEmojiView.setVisibility(View.GONE);
    }

    private void uploadFile(File file) {
        // The loading indicator stays until onFileUploaded dismisses it or replaces it with an
        // error text.
        showLoadingWithResId(R.string.uploading);
        fileUploadViewModel.uploadFromFragment(this, file);
    }

    /**
     * Returns false after showing the unlock dialog when not subscribed; with checkLevel false
     * that is the only test; otherwise the user's level must reach the configured minimum, e.g.
     * level 2 against a minimum of 3 shows a toast with 3 and returns false.
     */
    private boolean checkChatPermission(boolean checkLevel) {
        if (!chatSubscribed) {
            showUnlockDialog();
            return false;
        }

        if (!checkLevel) {
            return true;
        }

        if (UserManager.getInstance().getUser().getLevel() < new AppConfsRepo().getConfs().getCanChatLevel()) {
            int level = new AppConfsRepo().getConfs().getCanChatLevel();
            ToastUtils.showShortText(String.format(getString(R.string.can_chat_level), level));
            return false;
        }

        return true;
    }

    private void loadMessages() {
        // Without a logged-in user no page is requested and the list stays as it is.
        User loginUser = UserManager.getInstance().getUser();
        if (loginUser == null) {
            return;
        }

        chatViewModel.loadChatInfosAsync(loginUser.getUid(), chatUser.getId(), loadOffset, pageSize);
    }

    private void loadChatStatus() {
        // For system chats the gate, views and loading state are left untouched.
        if (ChatListBuilder.INSTANCE.isSystemChat(chatUser.getId())) {
            return;
        }

        // The cached set gives an immediate answer: a known subscriber sees the chat at once,
        // anyone else waits behind the loading indicator until the server replies.
        chatSubscribed = subscribedUserIds.contains(chatUser.getId());
        if (!chatSubscribed) {
            showLoading();
        } else {
            showChatView();
        }

        userViewModel.getSimpleUserInfo(chatUser.getId())
                .observe(this, this::onChatStatusResult);
    }

    /**
     * On success the price is taken, the gate and shared set are corrected only if the server
     * disagrees, and the chat view is shown; on failure the loading indicator is replaced by the
     * error message and the chat view is not shown.
     */
    private void onChatStatusResult(ApiResponse<SimpleUserInfo> response) {
        if (response.isSuccess()) {
            dismissLoading();

            SimpleUserInfo user = response.getData();
            chatPrice = user.getChatPrice();
            if (chatSubscribed != user.isChatSubscribe()) {
                chatSubscribed = user.isChatSubscribe();
                syncChatSubscribe();
            }

            showChatView();
        } else {
            hideLoadingWithText(response.getLocalizedMessage(), false);
        }
    }

    private void setSendEnabled(boolean enabled) {
        // Returning early when the state is unchanged keeps each keystroke from restarting the
        // width animation.
        if (enabled && mSendTv.isEnabled()) {
            return;
        }
        if (!enabled && !mSendTv.isEnabled()) {
            return;
        }

        mSendTv.setEnabled(enabled);

        if (sendButtonWidth == -1) {
            // Expanded width is the larger of label width plus start and end padding and the
            // view's minimum width, e.g. 60 + 12 + 12 = 84 against a minimum of 64 gives 84.
            sendButtonWidth = Math.max(mSendTv.getPaint().measureText(getString(R.string.send))
                    + mSendTv.getPaddingStart() + mSendTv.getPaddingEnd(), mSendTv.getMinWidth());
        }

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mSendTv.getLayoutParams();
        int marginEnd = DimenUtils.dp2px(4);

        if (enabled) {
            // Expanding animates width from 0 to the measured width over 300 ms, with alpha and
            // end margin following the animation fraction.
            ValueAnimator anim = ValueAnimator.ofFloat(0, sendButtonWidth);
            anim.addUpdateListener(animation -> expandSendButton(layoutParams, marginEnd, animation));
            anim.setDuration(300);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animation.removeAllListeners();
                }
            });
            anim.start();
        } else {
            // Collapsing runs the same range backwards, ending with width 0.
            ValueAnimator anim = ValueAnimator.ofFloat(sendButtonWidth, 0);
            anim.addUpdateListener(animation -> collapseSendButton(layoutParams, marginEnd, animation));
            anim.setDuration(300);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animation.removeAllListeners();
                }
            });
            anim.start();
        }
    }

    private void onImStateChanged(IMState state) {
        // Only success and failure change the banner; any other state leaves it as it was.
        switch (state) {
            case CONNECT_SUCCESS:
                mReconnectLl.setVisibility(View.INVISIBLE);
                break;
            case CONNECT_FAIL:
                mReconnectLl.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void expandSendButton(ViewGroup.MarginLayoutParams layoutParams, int marginEnd,
            ValueAnimator valueAnimator) {
        // For example, at fraction 0.5 the button is half opaque and its end margin is half of 4
        // dp.
        float width = (float) valueAnimator.getAnimatedValue();
        float fraction = valueAnimator.getAnimatedFraction();

        if (mSendTv != null) {
            mSendTv.setAlpha(fraction);
            layoutParams.width = (int) width;
            layoutParams.setMarginEnd((int) (marginEnd * fraction));
            mSendTv.setLayoutParams(layoutParams);
        }
    }

    private void collapseSendButton(ViewGroup.MarginLayoutParams layoutParams, int marginEnd,
            ValueAnimator valueAnimator) {
        float width = (float) valueAnimator.getAnimatedValue();
        // The fraction is inverted, so alpha and margin shrink from full to 0 as the width goes to
        // 0.
        float fraction = 1 - valueAnimator.getAnimatedFraction();

        if (mSendTv != null) {
            mSendTv.setAlpha(fraction);
            layoutParams.width = (int) width;
            layoutParams.setMarginEnd((int) (marginEnd * fraction));
            mSendTv.setLayoutParams(layoutParams);
        }
    }

    private void showChatView() {
        refreshChatViews();
        // The root fades in only when it is not visible yet; it becomes visible as the animation
        // starts, with alpha already at 0.
        if (mRootLl.getVisibility() != View.VISIBLE) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mRootLl, "alpha", 0.0f, 1.0f);
            animator.setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mRootLl.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animator.removeAllListeners();
                }
            });
            animator.start();
        }
    }

    private void showUnlockDialog() {
        // The dialog gets the current chatPrice, which is 0 if no status has loaded yet.
        ChatUnlockDialog dialog = ChatUnlockDialog
                .newInstance(new ChatUnlockDialog.RequestData(chatUser.getId(), chatUser.getAvatar(),
                        chatUser.getName(), chatPrice));
        dialog.show(getChildFragmentManager(), "ChatUnlockDialog");
    }

    private void refreshChatViews() {
        // Locked and open layouts are opposites: the VIP bar, lock icon and tip show only while
        // locked, the input only while subscribed.
        mOpenVipLl.setVisibility(chatSubscribed ? View.GONE : View.VISIBLE);
        mInputEdt.setVisibility(chatSubscribed ? View.VISIBLE : View.GONE);
        mLockIv.setVisibility(chatSubscribed ? View.GONE : View.VISIBLE);
        mTipTv.setVisibility(chatSubscribed ? View.GONE : View.VISIBLE);
        mEmojiIv.setSelected(chatSubscribed);

        mCaptureIv.setSelected(chatSubscribed);
        mPhotoIv.setSelected(chatSubscribed);

        boolean empty = TextUtils.isEmpty(mInputEdt.getText());
        // Send is enabled only when subscribed and the input holds text.
        mSendTv.setEnabled(chatSubscribed && !empty);

        if (!chatSubscribed) {
            // The tip shows the price in one color followed by the unlock text in another, rebuilt
            // only while locked.
            Spanned text = HtmlCompat.fromHtml("<font color='#FF4E83'>" + chatPrice
                            + "</font>&nbsp;<font color='#BEB8CC'>" + getString(R.string.chat_unlock_tip) + "</font>",
                    HtmlCompat.FROM_HTML_MODE_LEGACY, null, null);
            mTipTv.setText(text);
        }
    }

    private void openUserInfo(ChatInfo chatInfo) {
        // Tapping one's own avatar opens one's profile by uid; the peer's avatar opens the peer's
        // profile along with the chatUser object.
        if (chatInfo.isMe()) { // my chat info
            long loginUserId = UserManager.getInstance().getUser().getUid();
            startActivity(UserInfoActivity.createIntent(getContext(), loginUserId));
        } else { // chat other
            startActivity(UserInfoActivity.createIntentWithUser(getContext(), chatUser.getId(), chatUser));
        }
    }

    private void openJumpUrl(ChatInfo chatInfo) {
        // Jump URLs open only when a live room is available; otherwise a toast is shown and
        // nothing opens.
        if (!LiveUtils.isLiveRoomAvailable()) {
            ToastUtils.showShortText(getString(R.string.unable_join_live));
            return;
        }

        PageRouter.openUrlInFragment(this, chatInfo.getJumpUrl());
    }

    /**
     * While loadingOlderPages is true, an empty or null result sets noMoreHistory, which stops
     * further paging. Each loaded page is prepended to the list.
     */
    private void onMessagesLoaded(List<ChatInfo> chatInfos) {
        if (loadingOlderPages) {
            if (chatInfos == null || chatInfos.isEmpty()) {
                noMoreHistory = true;
                return;
            }
        }

        // Rows are prepended in the order received, for the first page as well as older ones.
        chatAdapter.addMessagesFirst(chatInfos);

        if (!loadingOlderPages) {
            scrollToBottom();
        } else {
            // After prepending, the last of the new rows is brought into view, e.g. 10 new rows
            // scroll to position 9, so the view stays near the rows read before.
            layoutManager.scrollToPosition(chatInfos.size() - 1);
        }
    }

    /**
     * Requests the next older page. The offset is the number of rows already in the list, so
     * messages sent or received on this screen are counted too. loadingOlderPages becomes true
     * from the first older-page request onward.
     */
    private void loadMoreMessages() {
        loadingOlderPages = true;
        // For example, 10 loaded rows plus 2 sent on this screen give an offset of 12.
        loadOffset = chatAdapter.getItemCount();

        loadMessages();
    }

    private void onFileUploaded(ApiResponse<String> response) {
        if (response.isSuccess()) {
            dismissLoading();

            String url = response.getData();
            // The image row is shown before publishing, and its id becomes the client message id
            // in the body.
            ChatInfo chatInfo = createImageMessage(url);

            long clientMsgId = chatInfo.getId();
            String msgKey = sendImageBody(clientMsgId, url);
            // Recorded in both pending maps, like a text send, so the receipt can update this row.
            pendingByKey.put(msgKey, chatInfo);
            pendingByMsgId.put(clientMsgId, chatInfo);

            EventBus.getDefault().post(chatInfo);
        } else {
            hideLoadingWithText(response.getLocalizedMessage(), false);
        }
    }

    private ChatInfo createImageMessage(String url) {
        String tag = getString(R.string.chat_tag_image);
        // Image rows carry the image tag, an empty description and the uploaded URL, starting as
        // UPLOADING.
        ChatInfo chatInfo = chatViewModel
                .saveSelfMessage(PayloadType.USER_IMG, chatUser, tag, "", url, ChatMsg.State.UPLOADING);

        chatAdapter.addMessage(chatInfo);
        scrollToBottom();

        return chatInfo;
    }
}
