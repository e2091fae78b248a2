/*
 * Shows a bottom sheet with the current user's PK record for one live room, with links to further
 * PK dialogs. On creation it reads the live_id argument and a PkViewModel scoped to this dialog.
 * Building the dialog binds the views and requests PK data for that live id and the logged-in
 * user's uid. On success it fills rate, wins and times; on failure it toasts the response's
 * message. Invite closes this sheet and opens a chooser in the parent fragment, while record and
 * rule open on top of this sheet.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.data.model.PkData;
import com.brirovio.dd.data.model.PkGrade;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.app.ui.dialogfix.WeakListenerDialog;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.PkViewModel;

public class MyPkDialog extends BaseLiveDialog {
    /**
     * Taken in onCreate and later used to inflate the layout in onCreateDialog.
     */
    private Context context;
    private Unbinder unbinder;
    private long liveId;
    private PkViewModel pkViewModel;

    @BindView(R.id.my_pk_tv_username)
    AppCompatTextView mUsernameTv;
    @BindView(R.id.my_pk_iv_avatar)
    AppCompatImageView mAvatarIv;
    @BindView(R.id.my_pk_tv_rate)
    AppCompatTextView mRateTv;
    @BindView(R.id.my_pk_tv_wins)
    AppCompatTextView mWinsTv;
    @BindView(R.id.my_pk_tv_times)
    AppCompatTextView mTimesTv;

    private void noOpInit() {

    }

    /**
     * The rate is wins*100/times with integer division, so 7 wins in 9 times gives 700/9 = 77 and
     * shows "77%". If times is 0 or below, rate, wins and times all show 0, so there is no
     * division by zero. Expects the response to carry data with a self grade.
     */
    private void showSelfGrade(ApiResponse<PkData> response) {
        PkData data = response.getData();
        PkGrade selfGrade = data.getSelfGrade();
        long times = selfGrade.getTimes();
        long wins = selfGrade.getWins();
        int percent = 0;
        if (times > 0) {
            percent = (int) (wins * 100 / times);
        } else {
            wins = 0;
            times = 0;
        }
        mRateTv.setText(String.valueOf(percent) + "%");
        mTimesTv.setText(String.valueOf(times));
        mWinsTv.setText(String.valueOf(wins));
    }

    /**
     * Needs arguments; getLong returns 0 if "live_id" is absent. The view model is scoped to this
     * dialog rather than the activity, so it is not shared with other screens.
     */
    private void initArguments() {
        context = getContext();
        liveId = getArguments().getLong("live_id");
        pkViewModel = ViewModelProviders.of(this).get(PkViewModel.class);
    }

    /**
     * Takes a raw ApiResponse; a successful one is expected to carry PkData.
     */
    private void handlePkResult(ApiResponse response) {
        if (response.isSuccess()) {
            showSelfGrade(response);
        } else {
            ToastUtils.showShortText(response.getLocalizedMessage());
        }
    }

    /**
     * Needs a logged-in user for the uid. Observing with this fragment stops updates once it is
     * destroyed.
     */
    private void loadPkData() {
        long uid = UserManager.getInstance().getUser().getUid();
        LiveData<ApiResponse<PkData>> data = pkViewModel.fetchPk2(liveId, uid);
        data.observe(this, response -> handlePkResult(response));
    }

    /**
     * Uses the parent fragment's child manager, because onClick dismisses this dialog just before.
     * Without a parent fragment, nothing is shown.
     */
    private void showInviteDialog() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            PkChooseDialog chooseDialog = PkChooseDialog.newInstance(liveId);
            chooseDialog.show(parentFragment.getChildFragmentManager(), "pkChooseDialog");
        }
    }

    private void startRandomPk() {
        getParentFragment();
    }

    /**
     * Record and rule dialogs go in this dialog's child manager, so they open on top of it.
     */
    private void showRecordDialog() {
        PkRecordDialog recordDialog = PkRecordDialog.newInstance(liveId);
        recordDialog.show(getChildFragmentManager(), "pkRecordDialog");
    }

    private void showRuleDialog() {
        PkRuleDialog ruleDialog = PkRuleDialog.newInstance();
        ruleDialog.show(getChildFragmentManager(), "pkRuleDialog");
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_pk_fl_invite :
                dismissAllowingStateLoss();
                showInviteDialog();
                break;
            case R.id.my_pk_fl_random :
                dismissAllowingStateLoss();
                startRandomPk();
                break;
            case R.id.my_pk_tv_record :
                showRecordDialog();
                break;
            case R.id.my_pk_tv_rule :
                showRuleDialog();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Inflates with the context saved in onCreate, which runs before this.
        View contentView = View.inflate(context, R.layout.dialog_my_pk, null);
        unbinder = ButterKnife.bind(this, contentView);
        WeakListenerDialog dialog = createDialog(contentView, R.style.BottomDialogNoDim,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        noOpInit();
        loadPkData();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // unbinder stays null if onCreateDialog never ran.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A state-loss commit, as in the beauty dialog: a failure to add is logged under
        // "MyPkDialog" and nothing is shown.
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Logger2.logError("MyPkDialog", e.getLocalizedMessage());
        }
    }

}
