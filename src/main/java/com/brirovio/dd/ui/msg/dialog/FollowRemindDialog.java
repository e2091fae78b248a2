/*
 * Bottom dialog prompting the user to follow a live anchor, which is passed in as a Parcelable
 * argument. onCreate reads the anchor and gets a RelationViewModel. onCreateDialog binds views,
 * fills in the name, a gender-specific tip, the avatar and labels, and applies the base class's
 * live window flags. Tapping follow sends a follow request: success disables the button, posts
 * FollowEvent(true) and dismisses after 200 ms, while failure shows the error. Tapping the avatar
 * opens a ProfileDialog in the parent fragment manager and closes this one.
 */
package com.brirovio.dd.ui.msg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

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
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.Gender;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.event.FollowEvent;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.ui.live.dialog.BaseLiveDialog;
import com.brirovio.dd.ui.live.dialog.ProfileDialog;
import com.brirovio.dd.ui.widget.LabelView;
import com.brirovio.dd.vm.RelationViewModel;

import org.greenrobot.eventbus.EventBus;

public class FollowRemindDialog extends BaseLiveDialog {
    private Context context;
    private Anchor anchor;
    private RelationViewModel relationViewModel;
    @BindView(R.id.follow_remind_iv_avatar) AppCompatImageView mAvatarIv;
    @BindView(R.id.follow_remind_tv_username) AppCompatTextView mUsernameTv;
    @BindView(R.id.follow_remind_tv_follow) AppCompatTextView mFollowTv;
    @BindView(R.id.follow_remind_lbv_label) LabelView mLabelView;
    @BindView(R.id.follow_remind_tv_tips) AppCompatTextView mTipsTv;
    private Unbinder unbinder;

    /**
     * With no anchor the views keep their inflated defaults.
     */
    private void bindAnchorInfo() {
        if (anchor == null) {
            return;
        }
        UserBase info = anchor.getUserBase();
        mUsernameTv.setText(info.getName());
        // Only an exact match with Gender.male's string picks the male tip. Any other value
        // selects the female tip.
        boolean isMale = info.getGender().equals(Gender.male.toString());
        mTipsTv.setText(isMale ? R.string.follow_male_anchor_tips : R.string.follow_female_anchor_tips);
        GlideImageUtils.loadWithPlaceholders(context,
                info.getAvatar(),
                R.drawable.ic_placeholder_avatar,
                R.drawable.ic_placeholder_avatar,
                mAvatarIv);
        mLabelView.setData(info.getLabelList());
    }

    /**
     * Always requests a follow (true). This dialog has no unfollow path.
     */
    private void followAnchor() {
        if (anchor == null) {
            return;
        }
        long uid = anchor.getUserBase().getUid();
        relationViewModel.followUser(true, uid).observe(this, this::onFollowResult);
    }

    /**
     * Disabling the button blocks repeat requests. The 200 ms delay lets the "followed" state show
     * before the dialog closes. Handler() binds to the current thread's looper.
     */
    private void onFollowResult(ApiResponse response) {
        if (response.isSuccess()) {
            mFollowTv.setEnabled(false);
            mFollowTv.setText(getString(R.string.followed));
            mFollowTv.setBackgroundResource(R.drawable.shape_round_dcdcdc);
            EventBus.getDefault().post(new FollowEvent(true));
            new Handler().postDelayed(this::dismissAllowingStateLoss, 200);
        } else {
            ToastUtils.showShortText(response.getLocalizedMessage());
        }
    }

    /**
     * The key "anchor" must match the one read in onCreate.
     */
    public static FollowRemindDialog newInstance(Anchor anchor) {
        Bundle args = new Bundle();
        args.putParcelable("anchor", anchor);
        FollowRemindDialog dialog = new FollowRemindDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Shows the profile on the parent fragment manager so it stays open after this dialog is
     * dismissed.
     */
    private void openAnchorProfile() {
        ProfileDialog.newInstance(anchor.getLive().getLiveId(), anchor.getUserBase().getUid(), true)
                .show(getParentFragmentManager(), "profileDialog");
        dismissAllowingStateLoss();
    }

    @OnClick void onClick(View view) {
        switch (view.getId()) {
            case R.id.follow_remind_tv_follow:
                followAnchor();
                break;
            case R.id.follow_remind_iv_avatar:
                openAnchorProfile();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for Glide loading and for building the dialog in onCreateDialog.
        context = getContext();
        Bundle args = getArguments();
        if (args != null) {
            anchor = args.getParcelable("anchor");
        }
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_follow_remind, null);
        unbinder = ButterKnife.bind(this, view);
        // Uses a transparent bottom style, unlike ChatMoreDialog's BottomDialog.
        Dialog dialog = new Dialog(context, R.style.BottomTransparentDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        bindAnchorInfo();
        // Applied after the window is sized and positioned.
        applyLiveWindowFlags(dialog);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guards against onDestroyView running when onCreateDialog never bound views.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Logger2.logError("FollowRemindDialog", e.getLocalizedMessage());
        }
    }
}
