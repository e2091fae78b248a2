/*
 * Confirms and performs a paid chat unlock with one user, then shows a success panel after an
 * animation. The caller passes a RequestData to newInstance. onCreate reads it back from the
 * arguments, and onCreateDialog fills the confirm panel from it. Tapping OK locks the dialog and
 * calls WalletViewModel.chatPay2. On success the returned user info is posted on EventBus, the
 * confirm panel is hidden, and an SVGA animation plays whose end reveals the success panel. On
 * failure the buttons are restored, and either an insufficient-balance dialog or a toast appears.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.analytics.AnalyticsTracker;
import com.brirovio.dd.analytics.EventType;
import com.brirovio.dd.data.model.SimpleUserInfo;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.app.ui.dialogfix.WeakListenerDialog;
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.ScreenUtils;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.WalletViewModel;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public class ChatUnlockDialog extends BaseLiveDialog {

    /**
     * Created on first need and then reused. The isAdded check keeps repeated failures from adding
     * it twice.
     */
    private DiamondInsufficientDialog insufficientDialog;

    private void showDiamondInsufficient() {
        if (insufficientDialog == null) {
            insufficientDialog = new DiamondInsufficientDialog();
            insufficientDialog.setCancelListener(this::onInsufficientCancel);
            insufficientDialog.setRechargeListener(this::onInsufficientRecharge);
        }
        if (!insufficientDialog.isAdded()) {
            insufficientDialog.show(getChildFragmentManager(), "diamondInsufficientDialog");
        }
        // The event is logged on every call, even when the dialog is already showing.
        AnalyticsTracker.getInstance().logFirebaseEvent(EventType.LIVE_PRIVATE_ROOM_NOMONEY);
    }

    /**
     * Serializable so it can travel in the fragment's arguments bundle. Amount and nickname are
     * used only in the text, and the pay call sends only userId.
     */
    public static class RequestData implements Serializable {
        public long userId;
        public String avatarUrl;
        public String nickname;
        public int amount;

        public RequestData(long userId, String avatarUrl, String nickname, int amount) {
            this.userId = userId;
            this.avatarUrl = avatarUrl;
            this.nickname = nickname;
            this.amount = amount;
        }
    }

    private Unbinder unbinder;
    private WalletViewModel walletViewModel;
    @BindView(R.id.fl_dialog)
    FrameLayout mDialogFl;
    @BindView(R.id.fl_success_dialog)
    FrameLayout mSuccessfulDialogFl;

    @BindView(R.id.iv_avatar)
    AppCompatImageView mAvatarIv;
    @BindView(R.id.confirm_tv_message)
    AppCompatTextView mContentTv;
    @BindView(R.id.confirm_tv_cancel)
    AppCompatTextView mCancelTv;
    @BindView(R.id.confirm_tv_ok)
    AppCompatTextView mPayTv;
    @BindView(R.id.confirm_tv_name)
    AppCompatTextView mNameTv;

    @BindView(R.id.iv_avatar2)
    AppCompatImageView mAvatarIv2;
    @BindView(R.id.confirm_tv_message2)
    AppCompatTextView mContentTv2;
    @BindView(R.id.confirm_tv_name2)
    AppCompatTextView mNameTv2;
    @BindView(R.id.siv_unlock)
    SVGAImageView mAnimSiv;

    private RequestData requestData;

    /**
     * Stored under request_data. onCreate reads it back without a null check, so the dialog has to
     * be built here.
     */
    public static ChatUnlockDialog newInstance(RequestData requestData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("request_data", requestData);
        ChatUnlockDialog dialog = new ChatUnlockDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    private void bindData() {
        GlideImageUtils.loadWithPlaceholders(getContext(), requestData.avatarUrl, R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, mAvatarIv);
        // The format string takes the amount first, then the nickname.
        mContentTv.setText(String.format(getString(R.string.chat_unlock_tip_dialog), requestData.amount, requestData.nickname));
        mNameTv.setText(requestData.nickname);
    }

    /**
     * Both buttons and all cancel paths are disabled so that no second request can be sent and the
     * dialog cannot close while the payment is pending. onPayResult undoes this on both success
     * and failure.
     */
    private void pay() {
        mCancelTv.setEnabled(false);
        mPayTv.setEnabled(false);
        mPayTv.setText(getString(R.string.loading));
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        walletViewModel.chatPay2(requestData.userId).observe(this, this::onPayResult);

    }

    private void onPayResult(ApiResponse<SimpleUserInfo> result) {

        if (result.isSuccess()) {
            EventBus.getDefault().post(result.getData());
            // INVISIBLE keeps the panel's space, so the dialog size does not change while the
            // animation plays.
            mDialogFl.setVisibility(View.INVISIBLE);
            getDialog().setCancelable(true);
            getDialog().setCanceledOnTouchOutside(true);
            playAnimation();

        } else {
            mCancelTv.setEnabled(true);
            mPayTv.setEnabled(true);
            mPayTv.setText(getString(R.string.sure));
            getDialog().setCancelable(true);
            getDialog().setCanceledOnTouchOutside(true);
            // Only the F_BALANCE code opens the insufficient-balance dialog. Any other failure
            // shows the response's message.
            if (ResultCode.F_BALANCE == result.getCode()) {
                showDiamondInsufficient();
            } else {
                ToastUtils.showShortText(result.getLocalizedMessage());
            }
        }
    }

    private void playAnimation() {
        // showPaySuccess runs only from the onFinished callback; the other callbacks do nothing.
        mAnimSiv.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                showPaySuccess();
            }

            @Override
            public void onStep(int i, double v) {
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onPause() {
            }
        });
        // The callback is set before loading, so the end of this animation is caught.
        GlideImageUtils.loadSvga("svga/chat_unlock.svga", mAnimSiv, null);
    }

    private void showPaySuccess() {
        // The animation can finish after the fragment has been removed. This guard skips getString
        // and the view updates, which would fail on a fragment that is not attached.
        if (!isAdded() || isDetached()) {
            return;
        }
        mSuccessfulDialogFl.setVisibility(View.VISIBLE);
        GlideImageUtils.loadWithPlaceholders(getContext(), requestData.avatarUrl, R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, mAvatarIv2);
        mContentTv2.setText(String.format(getString(R.string.chat_unlock_pay_successful), requestData.nickname));
        mNameTv2.setText(requestData.nickname);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestData = (RequestData) getArguments().getSerializable("request_data");
        // Unlike the activity-scoped view models in BeautySettingDialog, this one is scoped to the
        // fragment itself.
        walletViewModel = ViewModelProviders.of(this).get(WalletViewModel.class);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_chat_unlock_confirm, null);
        unbinder = ButterKnife.bind(this, view);
        // Centered, with height set to the window's maximum height.
        WeakListenerDialog dialog = createDialog(view, R.style.Dialog, ScreenUtils.getWindowMaxHeight(getActivity()), Gravity.CENTER);
        bindData();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The animation is stopped and cleared before unbind, because unbind nulls mAnimSiv.
        if (mAnimSiv != null) {
            mAnimSiv.stopAnimation(true);
            mAnimSiv.clear();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick
    void onclick(View v) {
        // Cancel and the success panel's button both just close the dialog.
        switch (v.getId()) {
            case R.id.confirm_tv_cancel:
            case R.id.confirm_tv_success:
                dismissAllowingStateLoss();
                break;
            case R.id.confirm_tv_ok:
                pay();
                break;
        }
    }

    private void onInsufficientCancel(View v) {
        insufficientDialog.dismissAllowingStateLoss();
    }

    /**
     * Only the insufficient-balance dialog closes. This dialog stays open while the wallet screen
     * is shown.
     */
    private void onInsufficientRecharge(View v) {
        insufficientDialog.dismissAllowingStateLoss();
        startActivity(new Intent(getContext(), WalletActivity.class));
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Logger2.logError(ChatUnlockDialog.class.getName(), e.getLocalizedMessage());
        }
    }
}
