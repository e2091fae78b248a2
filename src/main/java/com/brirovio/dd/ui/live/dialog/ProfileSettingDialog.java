/*
 * Bottom dialog offering moderation actions on one user in a live room: make admin, kick, forbid,
 * and block or unblock. newInstance packs the room id, user id and four flags into arguments, and
 * onCreate reads them back and obtains the two view models. onCreateDialog binds the views, shows
 * only the actions whose flag is true and sets the block label. onClick sends each tap to a
 * view-model call whose LiveData result is observed with this dialog as lifecycle owner. Admin,
 * kick and forbid close the dialog on success, block keeps it open and relabels the button, and
 * any failure shows a toast.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.event.BlackStatusEvent;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.app.ui.dialogfix.WeakListenerDialog;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.LiveUserViewModel;
import com.brirovio.dd.vm.RelationViewModel;

import org.greenrobot.eventbus.EventBus;

public class ProfileSettingDialog extends BaseLiveDialog {
    /**
     * Set when onCreateDialog binds the views and released in onDestroyView, after which the bound
     * view fields are null.
     */
    private Unbinder unbinder;
    @BindView(R.id.profile_setting_tv_admin)
    AppCompatTextView mAdminTv;

    @BindView(R.id.profile_setting_ll_kick)
    LinearLayoutCompat mKickLlc;
    @BindView(R.id.profile_setting_tv_forbid)
    AppCompatTextView mForbidTv;

    @BindView(R.id.profile_setting_tv_black)
    AppCompatTextView mBlackTv;
    private LiveUserViewModel liveUserViewModel;
    private RelationViewModel relationViewModel;
    /**
     * Room and target user ids from the arguments; they stay 0 if the dialog was created without
     * arguments.
     */
    private long liveId;
    private long uid;
    /**
     * Visibility flags for the admin, kick and forbid actions, read once in onCreate and applied
     * in onCreateDialog.
     */
    private boolean admin;
    private boolean kick;
    private boolean forbid;
    /**
     * Current block state of the user; drives both the label text and the selected state of
     * mBlackTv.
     */
    private boolean black;
    /**
     * State sent by the latest block request, committed to black only when the server reports
     * success.
     */
    private boolean blackRequested;

    /**
     * Sends the opposite of the current state. The local flag changes only in onBlackResult, after
     * the server confirms.
     */
    private void toggleBlack() {
        blackRequested = !black;
        relationViewModel
                .blockUser(blackRequested, uid).observe(this, this::onBlackResult);
    }

    /**
     * Forbids uid in room liveId; onForbidResult closes the dialog on success.
     */
    private void forbidUser() {
        liveUserViewModel
                .forbid2(liveId, uid).observe(this, this::onForbidResult);
    }

    private void kickUser() {
        liveUserViewModel
                .kick2(liveId, uid).observe(this, this::onKickResult);
    }

    /**
     * The flag is set to the requested state before the null check, so it stays right after the
     * views are unbound. The label and the BlackStatusEvent are skipped in that case.
     */
    private void onBlackResult(ApiResponse rep) {
        if (rep.isSuccess()) {
            black = blackRequested;
            if (mBlackTv == null) {
                return;
            }
            mBlackTv.setText(getString(black ? R.string.unblack : R.string.blacklist));
            mBlackTv.setSelected(black);
            EventBus.getDefault().post(new BlackStatusEvent(black));
        } else {
            ToastUtils.showShortText(rep.getLocalizedMessage());
        }
    }

    /**
     * dismissAllowingStateLoss is used because the result can arrive after the host has saved its
     * state, where a plain dismiss would throw.
     */
    private void onForbidResult(ApiResponse rep) {
        if (rep.isSuccess()) {
            dismissAllowingStateLoss();
        } else {
            ToastUtils.showShortText(rep.getLocalizedMessage());
        }
    }

    private void onKickResult(ApiResponse rep) {
        if (rep.isSuccess()) {
            dismissAllowingStateLoss();
        }else {
            ToastUtils.showShortText(rep.getLocalizedMessage());
        }
    }

    private void onAdminResult(ApiResponse rep) {
        if (rep.isSuccess()) {
            dismissAllowingStateLoss();
        }else {
            ToastUtils.showShortText(rep.getLocalizedMessage());
        }
    }

    /**
     * The argument keys written here must match the ones read in onCreate, otherwise the values
     * silently default to 0 or false.
     */
    public static ProfileSettingDialog newInstance(long liveId, long uid, boolean admin, boolean kick,
                                                   boolean forbid, boolean black) {
        Bundle args = new Bundle();
        args.putBoolean("admin", admin);
        args.putBoolean("kick", kick);
        args.putBoolean("forbid", forbid);
        args.putBoolean("black", black);
        args.putLong("liveId", liveId);
        args.putLong("uid", uid);
        ProfileSettingDialog fragment = new ProfileSettingDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private void setAdmin() {
        // Always passes true, so this dialog can grant admin rights but never revoke them.
        liveUserViewModel
                .setAdmin2(liveId, uid, true).observe(this, this::onAdminResult);
    }

    @OnClick({R.id.profile_setting_tv_admin, R.id.profile_setting_tv_forbid, R.id.profile_setting_ll_kick,
            R.id.profile_setting_tv_black})
    void onClick(View view) {
        // Ids without a case fall through and do nothing.
        switch (view.getId()) {
            case R.id.profile_setting_tv_admin:
                setAdmin();
                break;
            case R.id.profile_setting_ll_kick:
                kickUser();
                break;
            case R.id.profile_setting_tv_black:
                toggleBlack();
                break;
            case R.id.profile_setting_tv_forbid:
                forbidUser();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            liveId = args.getLong("liveId");
            uid = args.getLong("uid");
            admin = args.getBoolean("admin");
            kick = args.getBoolean("kick");
            forbid = args.getBoolean("forbid");
            black = args.getBoolean("black");
        }
        // Scoped to this dialog fragment, so the view models and their pending requests belong to
        // this dialog rather than to the activity.
        liveUserViewModel = ViewModelProviders.of(this).get(LiveUserViewModel.class);
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Inflated without a parent because the dialog window, not a view group, hosts the layout.
        View view = View.inflate(getContext(), R.layout.dialog_profile_setting, null);
        unbinder = ButterKnife.bind(this, view);
        WeakListenerDialog dialog = createBottomDialog(view, WindowManager.LayoutParams.WRAP_CONTENT);
        // Must run after ButterKnife.bind, since the view fields are null until then.
        mForbidTv.setVisibility(forbid ? View.VISIBLE : View.GONE);
        mKickLlc.setVisibility(kick ? View.VISIBLE : View.GONE);
        mAdminTv.setVisibility(admin ? View.VISIBLE : View.GONE);
        // Example: black true shows the unblack text with the view selected; black false shows the
        // blacklist text, unselected.
        mBlackTv.setText(getString(black ? R.string.unblack : R.string.blacklist));
        mBlackTv.setSelected(black);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when onCreateDialog never ran, so there is nothing to unbind.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction
                    .commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Logger2.logError("ProfileSettingDialog", e.getLocalizedMessage());
        }
    }
}
