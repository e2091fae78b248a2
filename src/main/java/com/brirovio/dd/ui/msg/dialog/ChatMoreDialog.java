/*
 * Bottom sheet of actions on another user: follow or unfollow, block or unblock, and a third row.
 * The third row opens the user's profile when fromChat is true and a report dialog otherwise.
 * onCreate reads the user id and flag from arguments and gets both view models; onCreateDialog
 * then binds views, sets up the third row and starts loading the relation. The follow and block
 * buttons pick their direction from the label currently shown, so the labels set by
 * onRelationLoaded decide what the next tap requests. A successful follow or unfollow posts a
 * FollowEvent on the default EventBus.
 */
package com.brirovio.dd.ui.msg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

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
import com.brirovio.dd.data.model.Relation;
import com.brirovio.dd.data.model.UserInfo;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.event.FollowEvent;
import com.brirovio.dd.ui.live.dialog.BaseLiveDialog;
import com.brirovio.dd.ui.live.dialog.ReportDialog;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.vm.RelationViewModel;
import com.brirovio.dd.vm.UserViewModel;

import org.greenrobot.eventbus.EventBus;

public class ChatMoreDialog extends BaseLiveDialog {
    private Context context;
    private boolean fromChat;
    private long userId;
    @BindView(R.id.chat_more_tv_follow) AppCompatTextView mFollowTv;
    @BindView(R.id.chat_more_tv_black) AppCompatTextView mBlackTv;
    @BindView(R.id.chat_more_tv_other) AppCompatTextView mOtherTv;
    @BindView(R.id.chat_more_iv_other) AppCompatImageView mOtherIv;
    private RelationViewModel relationViewModel;
    private UserViewModel userViewModel;
    /**
     * Created by ButterKnife.bind in onCreateDialog and released in onDestroyView.
     */
    private Unbinder unbinder;

    /**
     * If the label reads the "blacklist" string the request blocks, otherwise it unblocks. The
     * response is observed with this fragment as lifecycle owner.
     */
    private void toggleBlacklist() {
        boolean block = mBlackTv.getText().equals(getString(R.string.blacklist));
        relationViewModel.blockUser(block, userId)
                .observe(this, this::onBlacklistResult);
    }

    /**
     * If the label reads "follow" the request follows, otherwise it unfollows. The direction is
     * captured so the result handler can report it.
     */
    private void toggleFollow() {
        boolean follow = mFollowTv.getText().equals(getString(R.string.follow));
        relationViewModel.followUser(follow, userId)
                .observe(this, response -> onFollowResult(follow, response));
    }

    private void openUserProfile() {
        startActivity(UserInfoActivity.createIntent(context, userId));
    }

    /**
     * Dismisses and shows the server message whether or not the block request succeeded.
     */
    private void onBlacklistResult(ApiResponse response) {
        dismissAllowingStateLoss();
        ToastUtils.showShortText(response.getLocalizedMessage());
    }

    /**
     * Only a successful request dismisses the sheet and broadcasts the new follow state. The
     * message toast appears in both cases.
     */
    private void onFollowResult(boolean follow, ApiResponse response) {
        if (response.isSuccess()) {
            dismissAllowingStateLoss();
            EventBus.getDefault().post(new FollowEvent(follow));
        }
        ToastUtils.showShortText(response.getLocalizedMessage());
    }

    /**
     * A failed load leaves the labels as inflated. A null relation is treated as not followed and
     * not blocked. The selected state mirrors the text so the buttons can style themselves.
     */
    private void onRelationLoaded(ApiResponse<UserInfo> response) {
        if (response.isSuccess()) {
            Relation relation = response.getData().getRelation();
            if (relation != null && relation.follow()) {
                mFollowTv.setText(getString(R.string.followed));
                mFollowTv.setSelected(true);
            } else {
                mFollowTv.setText(getString(R.string.follow));
                mFollowTv.setSelected(false);
            }
            if (relation != null && relation.black()) {
                mBlackTv.setText(getString(R.string.unblack));
                mBlackTv.setSelected(true);
            } else {
                mBlackTv.setText(getString(R.string.blacklist));
                mBlackTv.setSelected(false);
            }
        }
    }

    private void observeRelation() {
        userViewModel.getUserInfo(userId)
                .observe(this, this::onRelationLoaded);
    }

    /**
     * The keys "tid" and "chat" must match those read in onCreate.
     */
    public static ChatMoreDialog newInstance(long userId, boolean fromChat) {
        Bundle args = new Bundle();
        args.putLong("tid", userId);
        args.putBoolean("chat", fromChat);
        ChatMoreDialog dialog = new ChatMoreDialog();
        dialog.setArguments(args);
        return dialog;
    }

    private void showReportDialog() {
        ReportDialog.newInstance(userId).show(getChildFragmentManager(), "reportDialog");
    }

    /**
     * The third row's id is its container, chat_more_llc_other. When opened from a chat it closes
     * the sheet and opens the profile; otherwise it opens a report dialog as a child of this
     * fragment.
     */
    @OnClick void onClick(View view) {
        switch (view.getId()) {
            case R.id.chat_more_tv_follow:
                toggleFollow();
                break;
            case R.id.chat_more_tv_black:
                toggleBlacklist();
                break;
            case R.id.chat_more_llc_other:
                if (fromChat) {
                    dismissAllowingStateLoss();
                    openUserProfile();
                } else {
                    showReportDialog();
                }
                break;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for openUserProfile, which builds its intent from it.
        context = getContext();
        Bundle args = getArguments();
        if (args != null) {
            userId = args.getLong("tid");
            fromChat = args.getBoolean("chat");
        }
        // ViewModelProviders.of(this) scopes both view models to this fragment.
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_chat_more, null);
        unbinder = ButterKnife.bind(this, view);
        // Can be closed with the back key or by touching outside the sheet.
        Dialog dialog = new Dialog(getContext(), R.style.BottomDialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        // Runs after bind so the third row's views exist. fromChat was already read in onCreate,
        // which runs before onCreateDialog.
        if (fromChat) {

            mOtherIv.setImageResource(R.drawable.ic_chat_view_profile);
            mOtherTv.setText(R.string.view_profile);
        } else {
            mOtherIv.setImageResource(R.drawable.ic_chat_report);
            mOtherTv.setText(R.string.report);
        }
        // Starts the relation request as soon as the dialog is built, so the labels update once it
        // answers.
        observeRelation();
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
            Logger2.logError("ChatMoreDialog", e.getLocalizedMessage());
        }
    }
}
