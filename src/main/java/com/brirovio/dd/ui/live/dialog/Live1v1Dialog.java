/*
 * Bottom dialog where a host sends and follows a 1v1 invite for the live room given by livingId.
 * refreshUi chooses among three states: a connected guest from the arguments shows a connecting
 * view; an unexpired invite shows the invitee with a progress sweep and a countdown that ticks
 * each second; otherwise a paged user list with swipe refresh is shown. On creation the current
 * invite is fetched, and a successful invite switches to the invite view. Accept and hang-up
 * events close the dialog; a reject event, or the countdown running out, shows the declined state.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dream.like.lite.R;
import com.brirovio.dd.event.GuestHangupEvent;
import com.brirovio.dd.event.RejectEvent;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveUser;
import com.brirovio.dd.data.model.Live1v1Invite;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.app.ui.dialogfix.WeakListenerDialog;
import com.brirovio.dd.ui.live.adapter.Live1v1UserAdapter;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.ui.widget.EmptyView;
import com.brirovio.dd.ui.widget.InviteProgressView;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.TimeUtils;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.GuestLiveViewModel;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Live1v1Dialog extends BaseLiveDialog {

    // Ticks once a second (message 1) to update the invite countdown
    private static class InviteHandler extends Handler {
        /**
         * Weak reference, so pending countdown ticks do not keep a closed dialog in memory.
         */
        private WeakReference<Live1v1Dialog> dialogRef;

        InviteHandler(Live1v1Dialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            Live1v1Dialog dialog = dialogRef.get();
            if (dialog == null) {
                return;
            }
            if (msg.what == 1) {
                dialog.updateCountdown();
            }
        }
    }

    @BindView(R.id.user_list_rv)
    RecyclerView mRv;
    @BindView(R.id.user_list_srl)
    SwipeRefreshLayout mSrl;
    @BindView(R.id.user_list_ll)
    LinearLayout mUserListLl;
    @BindView(R.id.invite_ll)
    LinearLayout mInviteLl;
    @BindView(R.id.avatar_iv)
    AppCompatImageView mAvatarIv;
    @BindView(R.id.name_tv)
    AppCompatTextView mNameTv;
    @BindView(R.id.tip_tv)
    AppCompatTextView mTipTv;
    @BindView(R.id.bottom_operation_ll)
    LinearLayout mBottomOperationLl;
    @BindView(R.id.loading_ll)
    LinearLayout mLoadingLl;
    @BindView(R.id.progress_v)
    InviteProgressView mProgressView;

    private Live1v1UserAdapter userAdapter;

    private EmptyView emptyView;

    private Unbinder unbinder;

    /**
     * Passed as the first argument to every invite call and to the fetch of the current invite.
     */
    private long livingId;
    /**
     * Non-null means a guest is already connected; in refreshUi it wins over any invite, and
     * change_tv clears it.
     */
    private GuestLiveUser guestUser;
    /**
     * Current invite; null or past its end time means refreshUi shows the user list.
     */
    private Live1v1Invite invite;

    /**
     * Zero-based page index; pages hold 15 users, so the request offset is page * 15.
     */
    private int page;

    private GuestLiveViewModel viewModel;

    private InviteHandler handler;

    /**
     * Runs once from onCreateDialog; the result goes through onInviteFetched into refreshUi, which
     * picks the state.
     */
    private void observeInvites() {
        LiveData<? extends ApiResponse> liveData = viewModel.fetchCurLive1v1User(livingId);
        liveData.observe(this, this::onInviteFetched);
    }

    public static Live1v1Dialog newInstance(long livingId, GuestLiveUser guestUser) {
        Bundle arguments = new Bundle();
        arguments.putLong("livingId", livingId);
        arguments.putParcelable("guestUser", guestUser);
        Live1v1Dialog dialog = new Live1v1Dialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    /**
     * Requires a non-null invite. The remaining time is the end time minus now, in milliseconds.
     * Each call schedules the next tick one second later, so the chain runs until the end passes
     * and the declined state is shown.
     */
    private void updateCountdown() {
        if (invite.getEndTime() > System.currentTimeMillis()) {
            String time = TimeUtils.formatSeconds(invite.getEndTime() - System.currentTimeMillis(), true);
            mTipTv.setText(String.format(getString(R.string.waiting_for_respose), time));
            handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            showOfflineDecline();
        }
    }

    /**
     * Removing message 1 also stops the countdown, so every path that stops the progress ends the
     * ticking too.
     */
    private void stopProgress() {
        handler.removeMessages(1);
        mProgressView.cancelAnimation();
        mProgressView.setVisibility(View.INVISIBLE);
    }

    /**
     * Reveals the bottom operation row and replaces the countdown text with the declined tip.
     */
    private void showOfflineDecline() {
        stopProgress();
        mBottomOperationLl.setVisibility(View.VISIBLE);
        mTipTv.setText(R.string.invite_offline_decline);
    }

    /**
     * Load-more increments page before sending, so onUsersLoaded can roll it back on failure; with
     * page 2 the request asks for 15 users from offset 30.
     */
    private void loadUsers(boolean refresh) {
        if (refresh) {
            page = 0;
            mSrl.setRefreshing(true);
        } else {
            page++;
        }
        int offset = page * 15;
        LiveData<? extends ApiResponse> liveData = viewModel.fetchLive1v1InviteUsers(offset, 15);
        liveData.observe(this, response -> onUsersLoaded(refresh, response));
    }

    /**
     * Branch order sets priority: a connected guest comes first, then an invite only if it has not
     * expired, else the list reloads from page 0.
     */
    private void refreshUi() {
        if (guestUser != null) {
            stopProgress();
            mBottomOperationLl.setVisibility(View.GONE);
            mUserListLl.setVisibility(View.GONE);
            mInviteLl.setVisibility(View.VISIBLE);
            GlideImageUtils.loadWithPlaceholders(getContext(), guestUser.getAvatar(), R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, mAvatarIv);
            mNameTv.setText(guestUser.getUsername());
            mTipTv.setText(R.string.connecting);
        } else if (invite != null && invite.getEndTime() > System.currentTimeMillis()) {
            mBottomOperationLl.setVisibility(View.GONE);
            mUserListLl.setVisibility(View.GONE);
            mInviteLl.setVisibility(View.VISIBLE);
            mProgressView.setVisibility(View.VISIBLE);
            // The sweep is given the time left, in milliseconds, until the invite ends.
            mProgressView.setInterval(invite.getEndTime() - System.currentTimeMillis());
            mProgressView.startSweep(true);
            GlideImageUtils.loadWithPlaceholders(getContext(), invite.getUserBase().getAvatar(), R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, mAvatarIv);
            mNameTv.setText(invite.getUserBase().getName());
            updateCountdown();
        } else {
            stopProgress();
            mUserListLl.setVisibility(View.VISIBLE);
            mInviteLl.setVisibility(View.GONE);
            loadUsers(true);
        }
    }

    /**
     * The loading overlay stays visible until onInviteLoaded hides it, whether the call succeeded
     * or failed.
     */
    private void inviteUser(long uid, long guestUid) {
        mLoadingLl.setVisibility(View.VISIBLE);
        LiveData<? extends ApiResponse> liveData = viewModel.inviteLive1v1(uid, guestUid);
        liveData.observe(this, this::onInviteLoaded);
    }

    /**
     * The spinner stops on every result. A page shorter than 15, empty or null ends loading more;
     * exactly 15 lets another page load. A failed refresh keeps the current rows, while a failed
     * load-more rolls page back and marks the load as failed.
     */
    private void onUsersLoaded(boolean refresh, ApiResponse apiResponse) {
        mSrl.setRefreshing(false);
        if (apiResponse.isSuccess()) {
            List<UserBase> users = (List<UserBase>) apiResponse.getData();
            if (refresh) {
                userAdapter.setNewData(users);
                userAdapter.disableLoadMoreIfNotFullPage();
            } else {
                userAdapter.addData(users);
            }
            if (users == null || users.isEmpty() || users.size() < 15) {
                userAdapter.loadMoreEnd();
            } else {
                userAdapter.loadMoreComplete();
            }
        } else {
            ToastUtils.showShortText(apiResponse.getLocalizedMessage());
            if (!refresh) {
                page--;
                userAdapter.loadMoreFail();
            }
        }
    }

    /**
     * A successful invite replaces the stored invite, and refreshUi switches to the invite view if
     * it has not expired.
     */
    private void onInviteLoaded(ApiResponse apiResponse) {
        mLoadingLl.setVisibility(View.GONE);
        if (apiResponse.isSuccess()) {
            invite = (Live1v1Invite) apiResponse.getData();
            refreshUi();
        } else {
            ToastUtils.showShortText(apiResponse.getLocalizedMessage());
        }
    }

    /**
     * A success with no invite data sets invite to null, so refreshUi falls through to the user
     * list.
     */
    private void onInviteFetched(ApiResponse apiResponse) {
        mLoadingLl.setVisibility(View.GONE);
        if (apiResponse.isSuccess()) {
            invite = (Live1v1Invite) apiResponse.getData();
            refreshUi();
        } else {
            ToastUtils.showShortText(apiResponse.getLocalizedMessage());
        }
    }

    /**
     * The avatar opens the user's profile; the invite button sends an invite for that user in this
     * live room.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        UserBase userBase = userAdapter.getItem(position);
        if (userBase == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_avatar:
                startActivity(UserInfoActivity.createIntent(getContext(), userBase.getUid()));
                break;
            case R.id.tv_invite:
                inviteUser(livingId, userBase.getUid());
                break;
        }
    }

    private void loadMore() {
        loadUsers(false);
    }

    private void refresh() {
        loadUsers(true);
    }

    /**
     * No ids are listed here; the binding class routes the close, change and again views to this
     * method. Again needs a non-null invite to re-invite the same user; change clears invite and
     * guestUser so refreshUi shows the list.
     */
    @OnClick
    void click(View view) {
        switch (view.getId()) {
            case R.id.close_iv:
                dismissAllowingStateLoss();
                break;
            case R.id.again_tv:
                inviteUser(livingId, invite.getUserBase().getUid());
                break;
            case R.id.change_tv:
                invite = null;
                guestUser = null;
                refreshUi();
                break;
        }

    }

    /**
     * Any GuestLiveUser posted on the bus closes the dialog, delivered in order on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onAcceptEvent(GuestLiveUser guestUser) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(GuestLiveViewModel.class);
        // Reads the arguments set by newInstance; a dialog built without them fails here.
        livingId = getArguments().getLong("livingId");
        guestUser = getArguments().getParcelable("guestUser");
        handler = new InviteHandler(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View contentView = View.inflate(getActivity(), R.layout.dialog_live_1v1, null);
        unbinder = ButterKnife.bind(this, contentView);
        // Registered with the view and unregistered in onDestroyView, so events are only received
        // while the views exist.
        EventBus.getDefault().register(this);

        // Fixed height of 430 dp for the bottom dialog.
        int height = DimenUtils.dp2px(430);

        WeakListenerDialog dialog = createBottomDialog(contentView, height);

        mRv.setLayoutManager(new LinearLayoutManager(getContext()));

        userAdapter = new Live1v1UserAdapter();
        userAdapter.bindToRecyclerView(mRv);
        userAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        userAdapter.setOnLoadMoreListener(() -> loadMore());

        emptyView = new EmptyView(getContext());
        emptyView.setImageViewTopMargin(0);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setGravity(Gravity.CENTER);
        // The empty view fills the list area whenever the adapter has no rows.
        userAdapter.setEmptyView(emptyView);

        mSrl.setOnRefreshListener(() -> refresh());
        // The visible state is chosen only once this fetch returns.
        observeInvites();

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ticks and the animation are stopped before unbinding, which nulls the views they touch.
        handler.removeCallbacksAndMessages(null);
        mProgressView.cancelAnimation();
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onHangupEvent(GuestHangupEvent event) {
        // The invite is cleared before dismissing because the guest hung up.
        invite = null;
        dismissAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onRejectEvent(RejectEvent event) {
        // Stops the countdown and shows the declined state with the bottom operations.
        showOfflineDecline();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Commits allowing state loss; an IllegalStateException is swallowed and the dialog is not
        // shown.
        try {
            FragmentTransaction trx = manager.beginTransaction();
            trx.add(this, tag);
            trx.commitAllowingStateLoss();
        } catch (IllegalStateException ignore) {
        }
    }
}
