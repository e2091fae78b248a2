/*
 * Shows a full-width popup with a broadcast sender's avatar and a "username text" line, and closes
 * it automatically after five seconds. Tapping the popup closes it and then acts on the top
 * activity. On the push screen it shows a toast. On the play screen it asks for confirmation
 * first. On any other FragmentActivity it opens the broadcast's jump URL. The chat is marked read
 * whenever a jump is made or no FragmentActivity is on top. dismiss also releases the Butter Knife
 * binding, and the delayed auto-hide checks that release so it does nothing once the popup has
 * already been closed.
 */
package com.brirovio.dd.ui.msg.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.data.im.payload.chat.ChatOfficalBrocasting;
import com.brirovio.dd.data.model.manager.ActivityManager;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.ChatViewModel;

public class LiveRemindPopw extends PopupWindow {
    private FragmentActivity activity;
    private Unbinder unbinder;

    /**
     * Taken from the activity passed to the constructor, so it is the same ViewModel instance that
     * activity's other screens get.
     */
    private ChatViewModel chatViewModel;

    private ChatOfficalBrocasting broadcast;

    /**
     * Only values above zero are passed to markReadAsync; zero or a negative uid leaves the chat
     * untouched.
     */
    private long chatUid;

    @BindView(R.id.view_status_bar)
    View mStatusBarV;
    @BindView(R.id.live_remind_iv_avatar)
    AppCompatImageView mAvatarIv;
    @BindView(R.id.live_remind_tv_tips)
    AppCompatTextView mTipsTv;

    public LiveRemindPopw(FragmentActivity activity, ChatOfficalBrocasting broadcast, long chatUid) {
        this.activity = activity;
        this.broadcast = broadcast;
        this.chatUid = chatUid;

        // Inflated with no parent, so the size comes from setWidth and setHeight below rather than
        // from the layout's root params.
        View view = View.inflate(activity, R.layout.dialog_live_remind, null);
        setContentView(view);
        unbinder = ButterKnife.bind(this, view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable with outside touches off: the popup takes input, and a tap outside does not
        // close it, leaving the timer or a tap on the popup to close it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.TopAnim);

        chatViewModel = ViewModelProviders.of(activity).get(ChatViewModel.class);

        mTipsTv.setText(this.broadcast.getUsername() + " " + this.broadcast.getText());
        GlideImageUtils.loadWithPlaceholders(mAvatarIv.getContext(), this.broadcast.getAvatar(),
                R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, mAvatarIv);

        // Auto-hide the reminder after five seconds
        view.postDelayed(() -> dismissIfShowing(), 5000);
    }

    @OnClick({R.id.live_remind_ll_root})
    void onGoLive(View view) {
        // Closing first also unbinds the views, so the routing below works on the top activity and
        // broadcast only, not on popup views.
        dismiss();
        Activity activity = ActivityManager.getInstance().getTop();
        // A null top activity also fails this check, so nothing opens but the chat is still marked
        // read.
        if (activity instanceof FragmentActivity) {
            if (activity instanceof LivePushActivity) {
                ToastUtils.showShortResId(R.string.cannot_jump_to_followed_live);
                return;
            }
            if (activity instanceof LivePlayActivity) {
                // Returns before markChatRead here; marking read is left to confirmJump, which
                // runs only if the user accepts.
                showFollowConfirm((FragmentActivity) activity);
                return;
            } else {
                jumpToLive((FragmentActivity) activity);
            }
        }
        markChatRead();
    }

    /**
     * OK handler of the confirmation: closes the dialog, opens the live, then marks the chat read,
     * the same end state as a direct jump.
     */
    private void confirmJump(ConfirmDialog dialog, FragmentActivity activity, View view) {
        dialog.dismissAllowingStateLoss();
        jumpToLive(activity);
        markChatRead();
    }

    private void jumpToLive(FragmentActivity activity) {
        PageRouter.openUrl(activity, broadcast.getJumpUrl());
    }

    private void dismissIfShowing() {
        // unbind sets mStatusBarV to null, so once the popup was closed by a tap this check makes
        // the five-second callback do nothing.
        if (getContentView() != null && mStatusBarV != null) {
            if (isShowing()) {
                dismiss();
            }
        }
    }

    private void showFollowConfirm(FragmentActivity activity) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        // The message text comes from the constructor's activity, but the dialog is shown on the
        // fragment manager of the top activity passed in.
        confirmDialog.setMessage(this.activity.getString(R.string.whether_jump_to_followed_live));
        confirmDialog.setCancelListener(view -> {
            confirmDialog.dismissAllowingStateLoss();
        });
        confirmDialog.setOkListener(view -> confirmJump(confirmDialog, activity, view));
        confirmDialog.show(activity.getSupportFragmentManager(), "confirmDialog");
    }

    private void markChatRead() {
        // Uids of zero or below are not marked.
        if (chatUid > 0) {
            chatViewModel.markReadAsync(chatUid);
        }
    }

    /**
     * A second dismiss calls unbind again, which throws IllegalStateException; the catch swallows
     * it, so repeated dismissal is silent.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (Exception e) {

        }
    }


}
