/*
 * Shows an ongoing PK as a bottom sheet. It displays the local user and the opponent with names,
 * avatars and audience counts, plus action buttons whose meaning depends on the PK state. onCreate
 * reads the arguments, and onCreateDialog binds views and requests the PK data. The result fills
 * the views and sets currentState, which the click handlers then consult. In the PROCESS state a
 * handler counts down a surrender delay and keeps the left action disabled until it runs out.
 * Quitting and inviting always close this dialog, while giving up closes it only on success.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.data.im.payload.pk.PkUser;
import com.brirovio.dd.data.model.PkData;
import com.brirovio.dd.data.model.PkGrade;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.repository.PkRepo;
import com.brirovio.dd.event.QuitPkEvent;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.app.ui.dialogfix.WeakListenerDialog;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.PkViewModel;

import org.greenrobot.eventbus.EventBus;

public class PkProcessDialog extends BaseLiveDialog {
    @BindView(R.id.pk_progress_tv_quit) AppCompatTextView mQuitTv;
    @BindView(R.id.pk_process_fl_left_root) FrameLayout pkProcessFlLeftRoot;
    @BindView(R.id.pk_process_tv_left_action) AppCompatTextView mLeftActionTv;
    @BindView(R.id.pk_process_iv_self_avatar) AppCompatImageView mSelfAvatarIv;
    @BindView(R.id.pk_process_tv_self_name) AppCompatTextView mSelfNameTv;
    @BindView(R.id.pk_process_tv_self_audience) AppCompatTextView mSelfAudienceTv;
    @BindView(R.id.pk_process_tv_opponent_audience) AppCompatTextView mOpponentAudienceTv;
    @BindView(R.id.pk_process_fl_right_root) FrameLayout pkProcessFlRightRoot;
    @BindView(R.id.pk_process_tv_right_action) AppCompatTextView mRightActionTv;
    @BindView(R.id.pk_process_iv_opponent_avatar) AppCompatImageView mOpponentAvatarIv;
    @BindView(R.id.pk_process_tv_opponent_name) AppCompatTextView mOpponentNameTv;

    private Unbinder unbinder;
    private Context context;

    private PkViewModel viewModel;

    private PkRepo repo;
    /**
     * Stays LOOP until data arrives. An early left tap therefore quits, and an early right tap
     * does nothing because startInvite finds no opponent.
     */
    private PkData.State currentState = PkData.State.LOOP;
    private PkGrade opponentGrade;

    /**
     * Milliseconds left before surrender is allowed. It is set in bindPkData and lowered by 1000
     * on each tick, so it can go negative.
     */
    private long remainingMillis;
    private long liveId;
    private long tid;
    private UserBase opponent;
    /**
     * Each message redraws the countdown through the left label's queue. Starting from 12500, the
     * label shows (12), then (11), and so on down to (0) at 500, with the left frame disabled each
     * time. The next pass sees -500, enables the frame and shows the plain surrender text, which
     * ends the loop.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            mLeftActionTv.post(() -> updateCountdown());
        }

        private void updateCountdown() {
            StringBuffer result = new StringBuffer(getResources().getString(R.string.surrender));
            if (remainingMillis > 0) {
                result.append("(");
                result.append(remainingMillis / 1000 + "");
                result.append(")");
                pkProcessFlLeftRoot.setEnabled(false);
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                pkProcessFlLeftRoot.setEnabled(true);
            }
            mLeftActionTv.setText(result);
            remainingMillis -= 1000;
        }
    };

    public static PkProcessDialog newInstance(long liveId, long tid) {
        Bundle bundle = new Bundle();
        bundle.putLong("live_id", liveId);
        bundle.putLong("tid", tid);
        PkProcessDialog fragment = new PkProcessDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick({ R.id.pk_process_fl_left_root, R.id.pk_process_fl_right_root, R.id.pk_progress_tv_quit })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pk_process_fl_left_root:
                onLeftAction();
                break;
            case R.id.pk_process_fl_right_root:
                onRightAction();
                break;
            case R.id.pk_progress_tv_quit:
                quitPk();
                break;
            default:
                break;
        }
    }

    /**
     * In LOOP the left action quits, and in PROCESS it gives up. SUMMARY and any other state do
     * nothing.
     */
    private void onLeftAction() {
        switch (currentState) {
            case LOOP:
                quitPk();
                break;
            case PROCESS:
                giveUpPk();
                break;
            default:
                break;
        }
    }

    /**
     * In LOOP the right action invites the same opponent again, and in PROCESS it quits. Other
     * states do nothing.
     */
    private void onRightAction() {
        switch (currentState) {
            case LOOP:
                startInvite();
                break;
            case PROCESS:
                quitPk();
                break;
            default:
                break;
        }
    }

    /**
     * Relies on bindPkData having received an opponent grade; before that, opponent and
     * opponentGrade are null and the tap is ignored.
     */
    private void startInvite() {
        if (opponent == null || opponentGrade == null) {
            return;
        }
        // Copies the opponent into a PkUser. The audience count comes from the grade, not from the
        // user.
        PkUser pkUser = new PkUser();
        pkUser.setId(opponent.getUid());
        pkUser.setShortId(opponent.getShortId());
        pkUser.setUsername(opponent.getName());
        pkUser.setAvatar(opponent.getAvatar());
        pkUser.setAudience(opponentGrade.getAudienceCount());
        pkUser.setCountry(opponent.getCountry());
        showInviteDialog(pkUser);
    }

    private void quitPk() {
        viewModel.quitPk2(liveId)
                .observe(this, this::handleQuitResult);
    }

    /**
     * Closes this dialog first, then opens the invite dialog in the parent fragment's child
     * manager. With no parent fragment, this dialog just closes.
     */
    private void showInviteDialog(PkUser pkUser) {
        dismissAllowingStateLoss();
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            PkInviteDialog inviteDialog = PkInviteDialog.newInstanceWithRestart(liveId, pkUser, true);
            inviteDialog.show(parentFragment.getChildFragmentManager(), PkInviteDialog.class.getName());
        }
    }


    private void giveUpPk() {
        viewModel.giveUpPk2(liveId)
                .observe(this, this::handleGiveUpResult);
    }

    /**
     * Assumes the response carries data. Either grade may be null, and that side is then left
     * untouched. opponent is set only together with a grade, which keeps the null check in
     * startInvite consistent. The audience counts are joined with an empty string so setText
     * receives text.
     */
    private void bindPkData(ApiResponse<PkData> result) {
        PkData pkData = result.getData();
        currentState = pkData.getState();
        PkGrade selfGrade = pkData.getSelfGrade();
        this.opponentGrade = pkData.getOpponentGrade();
        if (selfGrade != null) {
            UserBase self = selfGrade.getUser();
            mSelfNameTv.setText(self.getName());
            GlideImageUtils.loadWithPlaceholders(context, self.getAvatar(),
                    R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, mSelfAvatarIv);
            mSelfAudienceTv.setText(selfGrade.getAudienceCount() + "");
        }
        if (opponentGrade != null) {
            opponent = opponentGrade.getUser();
            mOpponentNameTv.setText(opponent.getName());
            GlideImageUtils.loadWithPlaceholders(context, opponent.getAvatar(),
                    R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, mOpponentAvatarIv);
            mOpponentAudienceTv.setText(opponentGrade.getAudienceCount() + "");
        }

        switch (currentState) {
            case LOOP:
                pkProcessFlLeftRoot.setVisibility(View.VISIBLE);
                pkProcessFlRightRoot.setVisibility(View.VISIBLE);
                mQuitTv.setVisibility(View.GONE);
                mLeftActionTv.setText(R.string.quit);
                mRightActionTv.setText(getResources().getString(R.string.invite_again));
                break;
            case PROCESS:
                pkProcessFlLeftRoot.setVisibility(View.VISIBLE);
                pkProcessFlRightRoot.setVisibility(View.VISIBLE);
                mQuitTv.setVisibility(View.GONE);
                // Allows 30 seconds from the start time repo reports. If the PK started 18000 ms
                // ago this gives 12000, so the label shows (12). If it started more than 30
                // seconds ago the value is negative, and the first tick enables the frame at once.
                remainingMillis = 30 * 1000 - (System.currentTimeMillis() - repo.getStartPkTime());
                handler.sendEmptyMessage(0);
                // In PROCESS the countdown sets the left label text instead.
                mRightActionTv.setText(R.string.quit);
                break;
            // Only the standalone quit text remains.
            case SUMMARY:
                pkProcessFlLeftRoot.setVisibility(View.GONE);
                pkProcessFlRightRoot.setVisibility(View.GONE);
                mQuitTv.setVisibility(View.VISIBLE);
                break;
            default:
                break;

        }
    }

    /**
     * initData runs here so the arguments, view model and repo exist before onCreateDialog loads
     * data.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Data is requested after binding so the observer can fill the bound views. The request is
     * observed with this dialog as lifecycle owner.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(context, R.layout.dialog_pk_process, null);
        unbinder = ButterKnife.bind(this, view);
        WeakListenerDialog dialog = createDialog(view, R.style.BottomDialogNoDim, WindowManager.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        initViews();
        loadPkData();
        return dialog;
    }

    /**
     * Expects the bundle built by newInstance.
     */
    private void initData() {
        context = getContext();
        Bundle bundle = getArguments();
        liveId = bundle.getLong("live_id");
        tid = bundle.getLong("tid");
        viewModel = ViewModelProviders.of(this).get(PkViewModel.class);
        repo = new PkRepo();
    }

    private void initViews() {
    }

    /**
     * On failure only a toast appears, and currentState stays at its previous value.
     */
    private void handleDataResult(ApiResponse result) {
        if (result.isSuccess()) {
            bindPkData(result);
        } else {
            ToastUtils.showShortText(result.getLocalizedMessage());
        }
    }

    private void dismissProcess() {
        EventBus.getDefault().post(new QuitPkEvent());
        dismissAllowingStateLoss();
    }

    /**
     * A failed quit still closes the dialog two seconds later, posting the same QuitPkEvent that
     * success posts.
     */
    private  void handleQuitResult(ApiResponse result) {
        if (result.isSuccess()) {
            EventBus.getDefault().post(new QuitPkEvent());
            dismissAllowingStateLoss();
        } else {
            new Handler().postDelayed(() -> dismissProcess(),2000);
        }
    }

    /**
     * A failed give-up leaves the dialog open and shows no message.
     */
    private void handleGiveUpResult(ApiResponse result) {
        if (result.isSuccess()) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Clears pending countdown messages before the views are unbound.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void loadPkData() {
        viewModel.fetchPk2(liveId, tid)
                .observe(this, this::handleDataResult);
    }

    /**
     * Uses the same add as PkMatchDialog.show, which tolerates state loss. A failing transaction
     * is logged and nothing is shown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Logger2.logError(PkProcessDialog.class.getSimpleName(), e.getLocalizedMessage());
        }
    }

}
