/*
 * Runs the bottom text-input dialog of a live room, where the user picks plain chat or one of
 * three bullet-screen kinds, types text with an optional mention and emoji, and sends it. Chat
 * text goes straight out over IM to a public topic. Bullet screens go through LiveViewModel, and
 * the observed response decides whether to dismiss, offer a recharge or show a toast. Keyboard
 * callbacks and the emojiPanelRequested flag decide whether a hidden keyboard closes the dialog or
 * opens the emoji panel, and each layout change is reported as a pixel height to
 * InputHeightListener. onCreate reads the arguments and builds the helpers before onCreateView
 * binds views, applies the lock state and restores the saved send type.
 */
package com.brirovio.dd.ui.live.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dream.like.lite.R;
import com.brirovio.dd.analytics.AnalyticsTracker;
import com.brirovio.dd.analytics.EventType;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.dispatch.payload.IMClient;
import com.brirovio.dd.im.topic.address.PublicTopic;
import com.brirovio.dd.data.im.payload.live.LiveSendBody;
import com.brirovio.dd.data.model.AtUser;
import com.brirovio.dd.data.model.BulletCard;
import com.brirovio.dd.data.model.Emoji;
import com.brirovio.dd.data.model.Noble;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.Vip;
import com.brirovio.dd.data.model.manager.LiveForbidRecordManager;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.LiveInputRepo;
import com.brirovio.dd.ui.live.adapter.BulletScreenEmojiAdapter;
import com.brirovio.dd.ui.me.wallet.dialog.WalletDialog;
import com.brirovio.dd.ui.widget.AtEditText;
import com.brirovio.dd.ui.widget.emojiview.EmojiView;
import com.brirovio.app.util.ClickUtil;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.KeyboardHeightHelper;
import com.brirovio.app.util.KeyboardUtil;
import com.brirovio.app.util.StatusBarUtil;
import com.brirovio.app.util.ThreadUtils;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.LiveViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Create it through newInstance, so the argument keys read in onCreate and the bottom dialog style
 * are set.
 */
public class LiveInputDialog extends AppCompatDialogFragment {
    @BindView(R.id.live_send_msg_ll)
    LinearLayoutCompat mLiveMsgLl;
    @BindView(R.id.live_send_bullet_screen_ll)
    LinearLayoutCompat mLiveBsLl;
    @BindView(R.id.live_bullet_screen_ll)
    LinearLayoutCompat mLiveBulletScreenLl;
    @BindView(R.id.live_bullet_screen_vip_lock_iv)
    AppCompatImageView mLiveBulletScreenVipLockIv;
    @BindView(R.id.live_bullet_screen_noble_lock_iv)
    AppCompatImageView mLiveBulletScreenNobleLockIv;
    @BindView(R.id.live_send_iv_emoji)
    AppCompatImageView mLiveSendIvEmoji;
    @BindView(R.id.live_send_bullet_screen)
    AppCompatImageView mLiveSendBulletScreen;
    @BindView(R.id.live_send_tv_send)
    AppCompatTextView mSendTv;
    @BindView(R.id.live_send_bullet_screen_iv)
    AppCompatImageView mLiveBulletScreenIv;
    @BindView(R.id.live_send_bullet_screen_vip_rl)
    RelativeLayout mLiveBsVipLl;
    @BindView(R.id.live_send_bullet_screen_vip_tv)
    AppCompatTextView mLiveBsVipTv;
    @BindView(R.id.live_send_bullet_screen_vip_iv)
    AppCompatImageView mLiveBulletScreenVipIv;
    @BindView(R.id.live_send_bullet_screen_noble_rl)
    RelativeLayout mLiveBsNobleLl;
    @BindView(R.id.live_send_bullet_screen_noble_tv)
    AppCompatTextView mLiveBsNobleTv;
    @BindView(R.id.live_send_bullet_screen_tv)
    AppCompatTextView mLiveBsTv;
    @BindView(R.id.live_send_msg_tv)
    AppCompatTextView mLiveMsgTv;
    @BindView(R.id.live_view_line)
    View mLiveViewLine;
    @BindView(R.id.live_emoji_rv)
    RecyclerView mLiveEmojiRv;
    @BindView(R.id.tv_card)
    TextView mTvCard;
    @BindView(R.id.live_send_edt_input)
    AtEditText mInputEdt;
    @BindView(R.id.emoji_view)
    EmojiView mEmojiView;

    private Unbinder unbinder;
    private InputHeightListener heightListener;
    private KeyboardHeightHelper keyboardHelper;
    private LiveInputRepo inputRepo;
    private LiveViewModel viewModel;

    private long livingId;
    private long anchorUid;
    /**
     * Stays -1 until the first keyboard callback; after that it changes only when the helper
     * reports a different height.
     */
    private int keyboardHeight = -1;
    private AtUser atUser;
    /**
     * onCreateView maps 0 to the chat tab, 1 to plain bullet screen, 2 to the VIP tab and 3 to the
     * noble tab; selectSendType sets it from the tapped tab's tag.
     */
    private int inputType;
    /**
     * Set true by any keyboard height report and false on hide; showKeyboardIfNeeded uses it to
     * skip a second show request.
     */
    private boolean keyboardVisible;
    private boolean isAnchor;
    /**
     * Tells a keyboard hide caused by opening the emoji panel apart from one caused by the user
     * closing the keyboard; while false, a hide dismisses the dialog.
     */
    private boolean emojiPanelRequested;
    /**
     * True while any of the three bullet tabs is active; sendMessage routes on it, and
     * showBulletInput uses it to run its view swap and card subscription only once per entry from
     * chat.
     */
    private boolean bulletPanelShown;
    private List<Emoji> emojiList;
    private BulletScreenEmojiAdapter emojiAdapter;
    /**
     * Holds at most one emoji from the horizontal strip; it is appended to bullet text only and
     * cleared after a successful send.
     */
    private String selectedEmoji = "";

    private Noble.Level nobleLevel;
    private Vip.Level vipLevel;

    private CharSequence atPrefix = "";


    /**
     * Posted 300 ms after show; mInputEdt is null until ButterKnife binds the view and again after
     * unbind, so the check keeps a late post from touching a missing view.
     */
    private void refocusInput() {
        if (mInputEdt != null) {
            showKeyboard();
        }
    }

    /**
     * atUser may be null, and then the saved send type is used. The "id_anchor" key must stay in
     * step with the one read in onCreate.
     */
    public static LiveInputDialog newInstance(long livingId, long anchorUid, boolean isAnchor, AtUser atUser) {

        Bundle args = new Bundle();
        args.putLong("anchor_uid", anchorUid);
        args.putLong("living_id", livingId);
        args.putBoolean("id_anchor", isAnchor);
        args.putParcelable("user", atUser);

        LiveInputDialog fragment = new LiveInputDialog();
        fragment.setStyle(STYLE_NORMAL, R.style.BottomTransparentDialog);
        fragment.setArguments(args);
        return fragment;
    }

    private void notifyEmojiPanelHeight() {
        if (mEmojiView != null) {
            int emojiViewHeight = mEmojiView.getHeight();
            int navigationBarHeight = StatusBarUtil.hasNavigationBar() ? StatusBarUtil.getNavigationBarHeight() : 0;
            // Same sum as updateInputPanelHeight, with the laid-out emoji panel height in place of
            // the keyboard height.
            int height = emojiViewHeight + (isAnchor ? 0 : DimenUtils.dp2px(44)) + navigationBarHeight;
            // Example: a 600 px emoji panel, a non-anchor at density 3 (44dp = 132 px) and no
            // navigation bar gives 600 + 132 + 0 = 732.
            heightListener.onHeightChanged(height);
        }
    }

    /**
     * Recharge path from the balance prompt: the prompt is closed first, then the wallet opens in
     * this dialog's child fragment manager.
     */
    private void openWalletDialog(DiamondInsufficientDialog diamondInsufficientDialog, View view) {
        diamondInsufficientDialog.dismissAllowingStateLoss();
        WalletDialog.Companion.newInstance(false).showDialog(getChildFragmentManager());
    }

    /**
     * Switching between bullet kinds calls this again, but the guard keeps it from re-running the
     * view swap and re-subscribing to the card data.
     */
    private void showBulletInput() {
        if (bulletPanelShown) {
            return;
        }
        bulletPanelShown = true;
        mLiveViewLine.setVisibility(View.VISIBLE);
        mLiveEmojiRv.setVisibility(View.VISIBLE);
        mLiveSendIvEmoji.setVisibility(View.GONE);
        mTvCard.setVisibility(View.VISIBLE);
        observeBulletCard();
    }

    /**
     * selectSendType must run first, because the length limit reads the chat tab's selected state:
     * 200 characters for chat and 38 for any bullet kind. If the fast-click guard returned early,
     * the selection is unchanged and the limit follows it.
     */
    private void onSendTypeSelected(View view) {
        selectSendType(view);

        mInputEdt.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(mLiveMsgLl.isSelected() ? 200 : 38)});

        if (mEmojiView.isShown()) {
            emojiPanelRequested = false;
            hideEmojiView();
        }
        showKeyboard();
        updateInputPanelHeight();
    }

    private void onEmojiItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        emojiAdapter.toggleSelection(position);

        // Only one emoji is kept for sending. If the tap left the item unselected, no emoji is
        // appended.
        if (emojiAdapter.isSelected(position)) {
            selectedEmoji = emojiList.get(position).getUnicode();
        } else {
            selectedEmoji = "";
        }
    }

    /**
     * Showing the panel only hides the keyboard here. onKeyboardHidden then sees
     * emojiPanelRequested and calls showEmojiPanel, so the flag must be set before the hide
     * request, or the hide would dismiss the dialog.
     */
    private void toggleEmojiPanel() {
        if (mEmojiView.getVisibility() == View.VISIBLE) {
            //hide panel
            emojiPanelRequested = false;
            mInputEdt.setCursorVisible(true);
            hideEmojiView();
            showKeyboard();
        } else {
            //show panel
            emojiPanelRequested = true;
            mInputEdt.setCursorVisible(false);
            KeyboardUtil.hideKeyboard(getContext(), mInputEdt);
        }

        mLiveSendIvEmoji.setSelected(emojiPanelRequested);
    }

    /**
     * Sums keyboard height, 44dp for non-anchors (the case in which the bullet row is visible) and
     * the navigation bar if present. Example: keyboard 800 px at density 3 with a 126 px bar gives
     * 800 + 132 + 126 = 1058.
     */
    private void updateInputPanelHeight() {
        if (heightListener != null) {
            int height = keyboardHeight + (isAnchor ? 0 : DimenUtils.dp2px(44)) + (StatusBarUtil.hasNavigationBar() ? StatusBarUtil.getNavigationBarHeight() : 0);
            heightListener.onHeightChanged(height);
        }
    }

    /**
     * Runs on a touch-down in the input area. It closes the emoji panel if it is open and always
     * asks for the keyboard, so the keyboard callbacks then report the new height.
     */
    private void hideEmojiPanel() {
        if (mEmojiView.getVisibility() == View.VISIBLE) {
            hideEmojiView();

            emojiPanelRequested = false;
        }
        showKeyboard();
    }

    /**
     * Posts a check 300 ms later that repeats the show request only if no keyboard height has been
     * reported by then.
     */
    private void showKeyboard() {
        mInputEdt.setCursorVisible(true);
        mInputEdt.requestFocus();
        KeyboardUtil.showKeyboard(getContext(), mInputEdt);
        ThreadUtils.getInstance().postDelayed(() -> {
            showKeyboardIfNeeded();
        }, 300);
    }

    /**
     * Does nothing unless this dialog sits inside a parent fragment; the prompt is added to that
     * parent's child manager under a fixed tag.
     */
    private void showDiamondInsufficientDialog() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            DiamondInsufficientDialog dialog = new DiamondInsufficientDialog();
            dialog.setCancelListener(v -> dialog.dismissAllowingStateLoss());
            dialog.setRechargeListener(v -> openWalletDialog(dialog, v));
            if (!dialog.isAdded()) {
                dialog.show(parentFragment.getChildFragmentManager(), "diamondInsufficientDialog");
            }
        }
    }

    /**
     * The forbid check comes before routing, so a forbidden user can send neither kind; the
     * current user is assumed to be non-null.
     */
    private void sendMessage() {
        final User user = UserManager.getInstance().getUser();
        final LiveForbidRecordManager forbidManager = new LiveForbidRecordManager();
        if (forbidManager.hadForbidden(user.getUid(), livingId)) {
            //被禁言
            ToastUtils.showShortResId(R.string.you_have_been_forbidden);
        } else if (bulletPanelShown) {
            sendBulletScreen();
        } else {
            sendChatMessage();
        }
    }

    /**
     * Besides onClick's own per-view guard, this adds a 500 ms guard keyed on the bullet row. A
     * tag that is missing or not numeric leaves type at 0, so the tap counts as chat for the clear
     * rule.
     */
    private void selectSendType(View view) {
        if (ClickUtil.isFastClick(mLiveBulletScreenLl, 500)) {
            return;
        }

        if (view == null) {
            return;
        }

        int viewId = view.getId();
        int type = 0;

        try {
            type = Integer.parseInt(view.getTag().toString());
        } catch (Exception ignored) {
        }

        // The text is cleared only when crossing between chat (0) and a bullet type (non-zero).
        // For example, 2 to 3 keeps the text, and 0 to 1 clears it along with the mention.
        if ((inputType == 0 && type != 0) || (inputType != 0 && type == 0)) {
            //clear at user
            mInputEdt.setText("");
            atUser = null;
            atPrefix = "";
        }

        inputType = type;

        // Only the tapped tab's label expands; the other three collapse, and animateTypeLabel
        // ignores labels already in the target state.
        animateTypeLabel(mLiveMsgTv, viewId == R.id.live_send_msg_ll);
        animateTypeLabel(mLiveBsTv, viewId == R.id.live_send_bullet_screen_ll);
        animateTypeLabel(mLiveBsVipTv, viewId == R.id.live_send_bullet_screen_vip_rl);
        animateTypeLabel(mLiveBsNobleTv, viewId == R.id.live_send_bullet_screen_noble_rl);

        // All four are deselected before the switch picks one, so an unknown view id leaves none
        // selected.
        mLiveMsgLl.setSelected(false);
        mLiveBsLl.setSelected(false);
        mLiveBsVipLl.setSelected(false);
        mLiveBsNobleLl.setSelected(false);

        switch (viewId) {
            case R.id.live_send_msg_ll: {
                mLiveMsgLl.setSelected(true);
                // Resetting the flag here lets a later bullet tab run showBulletInput again.
                bulletPanelShown = false;
                mLiveViewLine.setVisibility(View.GONE);
                mLiveEmojiRv.setVisibility(View.GONE);
                mLiveSendIvEmoji.setVisibility(View.VISIBLE);
                mTvCard.setVisibility(View.GONE);
                mInputEdt.setHint(getResources().getString(R.string.say_something));
                break;
            }
            case R.id.live_send_bullet_screen_ll: {
                mLiveBsLl.setSelected(true);
                showBulletInput();
                break;
            }
            case R.id.live_send_bullet_screen_vip_rl: {
                mLiveBsVipLl.setSelected(true);
                showBulletInput();
                break;
            }
            case R.id.live_send_bullet_screen_noble_rl: {
                mLiveBsNobleLl.setSelected(true);
                showBulletInput();
                break;
            }
        }
    }

    /**
     * The send button stays unclickable until onSendResult restores it, so a second tap cannot
     * start another request while one is pending.
     */
    private void sendBulletScreen() {
        mSendTv.setClickable(false);

        // Both false means a plain bullet screen; only the selected tab's flag is true.
        boolean vipBS = mLiveBsVipLl.isSelected();
        boolean nobleBS = mLiveBsNobleLl.isSelected();

        String msg = mInputEdt.getText().toString().trim();
        // Example: "hi " trims to "hi", and with a strip emoji selected that emoji follows it with
        // no space.
        msg += selectedEmoji;

        viewModel.sendBulletScreen2(livingId, anchorUid, vipBS, nobleBS, msg)
                .observe(LiveInputDialog.this, apiResponse -> {
                    onSendResult(apiResponse);
                });
    }

    /**
     * No server result is awaited: the text goes over IM to a topic built from the user's uid and
     * the anchor uid, and the dialog closes at once. The send button is enabled only for non-blank
     * text, as set by createTextWatcher.
     */
    private void sendChatMessage() {
        String txtMsg = mInputEdt.getText().toString().trim();
        LiveSendBody body = new LiveSendBody(txtMsg);
        final User user = UserManager.getInstance().getUser();
        IMClient.sendText(new PublicTopic(user.getUid(), anchorUid), body.toString());
        dismissAllowingStateLoss();
        mInputEdt.getText().clear();
    }

    /**
     * Acts only when the panel is GONE, so repeated keyboard-hide callbacks don't rebuild pages or
     * log the event twice.
     */
    private void showEmojiPanel() {
        if (mEmojiView != null && mEmojiView.getVisibility() == View.GONE) {
            mEmojiView.setVisibility(View.VISIBLE);
            mEmojiView.setupPages(getChildFragmentManager());
            AnalyticsTracker.getInstance().logFirebaseEvent(EventType.LIVE_EMOJI_CLICK);

            if (heightListener != null) {
                // report the height once the panel has been laid out
                mEmojiView.post(() -> notifyEmojiPanelHeight());
            }
        }
    }

    private void observeBulletCard() {
        // Each response updates the card count and the input hint; the observer is tied to this
        // dialog's lifecycle.
        viewModel.getBulletCard2().observe(LiveInputDialog.this, response -> updateBulletCardHint(response));
    }

    private TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Enables send only when the trimmed text is non-empty, so blank input disables it,
            // and a strip emoji alone never enables it because it is not in the text.
            @Override
            public void afterTextChanged(Editable editable) {
                TextView sendTv = mSendTv;
                if (sendTv != null) {
                    boolean enabled = editable.toString().trim().length() > 0;
                    sendTv.setEnabled(enabled);
                }
            }
        };
    }

    /**
     * The target width is the measured text plus start and end padding. Showing animates width 0
     * to target and alpha 0 to 1 over 300 ms; hiding does the reverse. Example: 60 px text with 8
     * px padding each side gives 76; halfway, width is 38 and alpha 0.5.
     */
    private void animateTypeLabel(AppCompatTextView textView, boolean shown) {

        ViewGroup.MarginLayoutParams params;

        // Every branch ends up as MarginLayoutParams; only the width field is written, and it is
        // set back each frame so the change is laid out.
        if (textView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        } else if (textView.getLayoutParams() instanceof LinearLayoutCompat.LayoutParams) {
            params = (LinearLayoutCompat.LayoutParams) textView.getLayoutParams();
        } else {
            params = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        }


        TextPaint paint = textView.getPaint();

        float target = paint.measureText(textView.getText().toString()) +
                textView.getPaddingStart() + textView.getPaddingEnd();


        if (shown) {
            // getWidth is the laid-out width, so before the first layout it is 0: a shown label
            // animates in, and a hidden one returns early at the check below.
            if (textView.getWidth() > 0) {
                return;
            }

            ValueAnimator animator = ValueAnimator.ofFloat(0, target);
            ViewGroup.MarginLayoutParams finalParams = params;
            animator.addUpdateListener(animation -> {
                float width = (float) animation.getAnimatedValue();
                float fraction = animation.getAnimatedFraction();

                if (textView != null) {
                    textView.setAlpha(fraction);
                    finalParams.width = (int) width;
                    textView.setLayoutParams(finalParams);
                }
            });

            animator.setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Drops the listeners after the run so the finished animator holds no
                    // reference to the label.
                    animation.removeAllListeners();
                }
            });
            animator.start();
        } else {
            if (textView.getWidth() == 0) {
                return;
            }
            ValueAnimator animator = ValueAnimator.ofFloat(target, 0);
            ViewGroup.MarginLayoutParams finalParams = params;
            animator.addUpdateListener(animation -> {
                float width = (float) animation.getAnimatedValue();
                float fraction = 1 - animation.getAnimatedFraction();

                if (textView != null) {
                    textView.setAlpha(fraction);
                    finalParams.width = (int) width;
                    textView.setLayoutParams(finalParams);
                }
            });

            animator.setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animation.removeAllListeners();
                }
            });
            animator.start();
        }
    }

    /**
     * With the panel gone, the reported height falls back to the keyboard-based sum.
     */
    private void hideEmojiView() {
        mEmojiView.setVisibility(View.GONE);

        updateInputPanelHeight();
    }

    /**
     * Set it before the dialog shows so early reports reach the host; onDestroyView reports 0 and
     * then drops it.
     */
    public void setHeightListener(InputHeightListener heightListener) {
        this.heightListener = heightListener;
    }

    /**
     * Runs after onCreateView, so the dialog window exists; full width and bottom gravity pin the
     * panel above the keyboard.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Lock icons have their own ids, so taps on a locked tier give a toast, while the tab itself
     * was disabled in onCreateView.
     */
    @OnClick({R.id.live_send_msg_ll, R.id.live_send_bullet_screen_ll,
            R.id.live_send_iv_emoji, R.id.live_send_tv_send,
            R.id.live_send_bullet_screen_vip_rl, R.id.live_send_bullet_screen_noble_rl,
            R.id.live_bullet_screen_noble_lock_iv, R.id.live_bullet_screen_vip_lock_iv})
    void onClick(View view) {
        if (ClickUtil.isFastClick(view)) {
            return;
        }

        switch (view.getId()) {
            case R.id.live_send_msg_ll:
            case R.id.live_send_bullet_screen_ll:
            case R.id.live_send_bullet_screen_vip_rl:
            case R.id.live_send_bullet_screen_noble_rl: {
                onSendTypeSelected(view);
                break;
            }
            case R.id.live_send_iv_emoji: {
                toggleEmojiPanel();
                break;
            }
            case R.id.live_send_tv_send: {
                sendMessage();
                AnalyticsTracker.getInstance().logFirebaseEvent(EventType.LIVE_MSG_SEND);
                break;
            }
            case R.id.live_bullet_screen_vip_lock_iv: {
                ToastUtils.showShortResId(R.string.vip_not_been_unlocked);
                break;
            }
            case R.id.live_bullet_screen_noble_lock_iv: {
                ToastUtils.showShortResId(R.string.no_noble);
                break;
            }
        }
    }

    /**
     * A mention target forces chat (type 0) and skips the saved type, because mention text only
     * goes out as chat.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            livingId = arguments.getLong("living_id");
            anchorUid = arguments.getLong("anchor_uid");
            isAnchor = arguments.getBoolean("id_anchor");
            atUser = arguments.getParcelable("user");

            if (atUser != null) {
                String prefixStr = "@" + atUser.name + " ";
                atPrefix = Html.fromHtml(prefixStr);
                inputType = 0;
            }
        }

        inputRepo = new LiveInputRepo();
        if (atUser == null) {
            inputType = inputRepo.getInputType();
        }
        viewModel = ViewModelProviders.of(this).get(LiveViewModel.class);

        keyboardHelper = new KeyboardHeightHelper();
        // The helper is attached to the host activity and detached in onDestroyView.
        keyboardHelper.attach(getActivity(), new KeyboardHeightHelper.KeyboardListener() {
            @Override
            public void onKeyboardHeightChanged(int height) {
                keyboardVisible = true;
                // A keyboard that appears while the panel is open but not requested, such as after
                // a touch in the field, takes the panel's place.
                if (mEmojiView.getVisibility() == View.VISIBLE && !emojiPanelRequested) {
                    hideEmojiView();
                }
                if (keyboardHeight != height) {
                    keyboardHeight = height;
                    updateInputPanelHeight();
                }
            }

            @Override
            public void onKeyboardHidden() {
                keyboardVisible = false;
                if (!emojiPanelRequested) {
                    dismissAllowingStateLoss();
                } else {
                    showEmojiPanel();
                }
            }
        });

        // Builds 80 entries, code points 0x1f600 through 0x1f64f inclusive, once per instance.
        if (emojiList == null) {
            emojiList = new ArrayList<>();

            for (int code = 0x1f600; code <= 0x1f64f; code++) {
                emojiList.add(new Emoji("", code));
            }
        }

        emojiAdapter = new BulletScreenEmojiAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent and bound first; every step below uses the bound fields.
        View view = View.inflate(getActivity(), R.layout.dialog_live_input, null);
        unbinder = ButterKnife.bind(this, view);
        initEmojiView();

        mInputEdt.addTextChangedListener(createTextWatcher());

        mLiveEmojiRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        emojiAdapter.bindToRecyclerView(mLiveEmojiRv);
        emojiAdapter.setNewData(emojiList);
        emojiAdapter.setOnItemClickListener((baseQuickAdapter, view1, i) -> onEmojiItemClick(baseQuickAdapter, view1, i));

        mLiveBulletScreenLl.setVisibility(isAnchor ? View.GONE : View.VISIBLE);
        final User user = UserManager.getInstance().getUser();

        vipLevel = user.getVipLevelEnum();
        // A missing or none VIP level locks the VIP tab; a noble level that is missing or has a
        // code below 3 locks the noble tab.
        if (vipLevel == null || vipLevel == Vip.Level.none) {
            mLiveBulletScreenVipLockIv.setVisibility(View.VISIBLE);
            mLiveBsVipLl.setEnabled(false);
        } else {
            mLiveBulletScreenVipLockIv.setVisibility(View.GONE);
            mLiveBsVipLl.setEnabled(true);
        }

        nobleLevel = user.getNobleLevelEnum();
        if (nobleLevel == null || nobleLevel.code < 3) {
            mLiveBulletScreenNobleLockIv.setVisibility(View.VISIBLE);
            mLiveBsNobleLl.setEnabled(false);
        } else {
            mLiveBulletScreenNobleLockIv.setVisibility(View.GONE);
            mLiveBsNobleLl.setEnabled(true);
        }

        // Restores the saved tab for viewers; a stored value outside 0 to 3 selects nothing.
        // Anchors, whose bullet row is hidden, always get chat.
        if (!isAnchor) {
            //是否需要选中
            switch (inputType) {
                case 0: {
                    onSendTypeSelected(mLiveMsgLl);
                    break;
                }
                case 1: {
                    onSendTypeSelected(mLiveBsLl);
                    break;
                }
                case 2: {
                    onSendTypeSelected(mLiveBsVipLl);
                    break;
                }
                case 3: {
                    onSendTypeSelected(mLiveBsNobleLl);
                    break;
                }
            }
        } else {
            //force select
            onSendTypeSelected(mLiveMsgLl);
        }

        // Inserted after the tab selection, because a switch between chat and bullet types would
        // clear the text.
        if (!TextUtils.isEmpty(atPrefix)) {
            mInputEdt.insertMention(atPrefix.toString(), -1);
        }

        return view;
    }

    /**
     * Unlike the strip, emojis picked here go straight into the text. Delete sends a key-down DEL
     * event, so the editor removes text the way a keyboard backspace does.
     */
    private void initEmojiView() {
        mEmojiView.setDarkMode(true);
        mEmojiView.setOnEmojiListener(new EmojiView.OnEmojiListener() {
            @Override
            public void onEmojiSelected(Emoji emoji) {
                mInputEdt.append(emoji.getUnicode());
            }

            @Override
            public void onDeleteClicked() {
                mInputEdt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        });
    }

    /**
     * The type is saved before the views go away so the next open restores it. Reporting 0 lets
     * the host drop its offset, and the keyboard helper is detached before the views are unbound.
     */
    @Override
    public void onDestroyView() {
        //save input type
        if (!isAnchor) {
            inputRepo.putInputType(inputType);
        }

        keyboardHelper.detach();

        if (heightListener != null) {
            heightListener.onHeightChanged(0);
            heightListener = null;
        }

        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Hint order: free sends first, then owned cards, then the diamond price. Example: free 2 and
     * count 5 show "X5 " with the free hint for 2. A failed response resets to "X0 " and the chat
     * hint.
     */
    private void updateBulletCardHint(ApiResponse apiResponse) {
        if (apiResponse.isSuccess()) {
            BulletCard bulletCard = (BulletCard) apiResponse.getData();
            int count = bulletCard.getCount();
            mTvCard.setText("X" + count + " ");

            final int freeCount = bulletCard.getFreeCount();
            if (freeCount > 0) {
                final String msgtmp = getResources().getString(R.string.free_barrage);
                mInputEdt.setHint(String.format(msgtmp, freeCount));
            } else if (count > 0) {
                mInputEdt.setHint(getResources().getString(R.string.bullet_screed_use_one_card));
            } else {
                final String msgtmp = getResources().getString(R.string.bullet_screed_use_diamond);
                mInputEdt.setHint(String.format(msgtmp, bulletCard.getPrice()));
            }
        } else {
            mInputEdt.setHint(getResources().getString(R.string.say_something));
            mTvCard.setText("X0 ");
        }
    }

    /**
     * Skipped once a keyboard height has been reported or after the view has been unbound.
     */
    private void showKeyboardIfNeeded() {
        if (mInputEdt != null && !keyboardVisible) {
            KeyboardUtil.showKeyboard(getContext(), mInputEdt);
        }
    }

    /**
     * Returns false so the touch still reaches normal handling, such as cursor placement.
     */
    @OnTouch
    boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            hideEmojiPanel();
        }
        return false;
    }

    /**
     * Success clears the emoji, the strip selection and the text before dismissing. A balance
     * failure opens the recharge prompt; any other failure shows the server message. The button is
     * made clickable again in every case.
     */
    private void onSendResult(ApiResponse response) {
        if (response.isSuccess()) {
            selectedEmoji = "";
            emojiAdapter.clearSelection();
            mInputEdt.getText().clear();
            dismissAllowingStateLoss();
        } else if (response.getCode() == ResultCode.F_BALANCE) {
            showDiamondInsufficientDialog();
        } else {
            ToastUtils.showShortText(response.getLocalizedMessage());
        }

        mSendTv.setClickable(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sets up pages for the panel at creation; showEmojiPanel sets them up again each time it
        // opens the panel.
        mEmojiView.setupPages(getChildFragmentManager());
    }

    /**
     * Commits with state loss allowed and catches IllegalStateException, so a call while the
     * host's state is saved is logged instead of crashing; focus is retried 300 ms later.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(this, tag);
            fragmentTransaction.commitAllowingStateLoss();

            ThreadUtils.getInstance().postDelayed(() -> {
                refocusInput();
            }, 300);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Heights are in pixels, and 0 means the dialog is gone.
     */
    public interface InputHeightListener {
        void onHeightChanged(int height);
    }
}
