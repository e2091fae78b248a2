/*
 * Shows the entry screen of a paid live room and buys entry to it. newInstance puts the room type
 * and a TicketRequestData into the arguments. initData reads them back and gets an activity-scoped
 * LiveViewModel plus a fragment-scoped RelationViewModel, and view setup fills names, prices and
 * icons from that data. A tap on the OK row sends one of two entry requests, chosen by room type:
 * success posts a LiveSecretState to the shared LiveViewModel, a low balance opens a
 * DiamondInsufficientDialog that leads to the wallet, and other failures show a toast. An EventBus
 * registration lasts from view setup until onDestroyView.
 */
package com.brirovio.dd.ui.live.dialog;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.analytics.AnalyticsTracker;
import com.brirovio.dd.analytics.EventType;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveRoomType;
import com.brirovio.dd.data.model.LiveSecretState;
import com.brirovio.dd.data.model.Vip;
import com.brirovio.dd.data.model.VipData;
import com.brirovio.dd.event.FollowEvent;
import com.brirovio.dd.event.RefreshEvent;
import com.brirovio.dd.event.VipChangedEvent;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.ui.me.vip.VipActivity;
import com.brirovio.dd.ui.me.wallet.dialog.WalletDialog;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.LiveViewModel;
import com.brirovio.dd.vm.RelationViewModel;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TicketRequireDialog extends BaseFragment {

    @BindView(R.id.live_ticket_tv_name)
    AppCompatTextView mAnchorNameTv;
    @BindView(R.id.live_ticket_tv_tips)
    AppCompatTextView mTipsTv;
    @BindView(R.id.live_ticket_tv_diamond)
    AppCompatTextView mDiamondTv;
    @BindView(R.id.live_ticket_tv_type)
    AppCompatTextView mTypeTv;
    @BindView(R.id.live_ticket_iv_avatar)
    AppCompatImageView mAvatarIv;
    @BindView(R.id.iv_follow)
    AppCompatImageView mFollowIv;
    @BindView(R.id.live_ticket_iv_bg)
    AppCompatImageView mBgIv;
    @BindView(R.id.live_ticket_ll_open_vip)
    LinearLayoutCompat mOpenVipLl;
    @BindView(R.id.live_ticket_ll_original)
    LinearLayoutCompat mOriginalLl;
    @BindView(R.id.live_ticket_tv_vip_price)
    AppCompatTextView mVipPriceTv;
    @BindView(R.id.live_ticket_tv_original_price)
    AppCompatTextView mOriginalPriceTv;

    /**
     * Created on the first low-balance result and reused afterwards, so its listeners are set only
     * once.
     */
    private DiamondInsufficientDialog diamondDialog;
    private LiveViewModel liveViewModel;
    private RelationViewModel relationViewModel;

    private Unbinder unbinder;

    /**
     * Read from the arguments in initData and used by every later step; it holds the ids, prices
     * and VIP level captured when the screen was built.
     */
    private TicketRequestData requestData;
    /**
     * Decides both the request endpoint and the price layout; only PRICE and PRICE_IN_PERIOD get
     * their own layout in bindData.
     */
    private LiveRoomType roomType;
    // Blocks a second ticket request while one is still pending
    private boolean canRequest = true;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_ticket;
    }

    @Override
    protected void initData(@Nullable Bundle bundle) {
        // Arguments are required: newInstance always sets them, and a fragment created any other
        // way fails here on a null Bundle.
        Bundle arg = getArguments();
        requestData = (TicketRequestData) arg.getSerializable("ticket_request_data");
        // valueOf throws IllegalArgumentException unless the string names a LiveRoomType constant;
        // newInstance stores type.toString(), which matches as long as toString returns the
        // constant name.
        roomType = LiveRoomType.valueOf(arg.getString("ticket_type"));
        // Scoped to the activity, so the LiveSecretState posted on success reaches anything else
        // in that activity that shares the same LiveViewModel.
        liveViewModel = ViewModelProviders.of(
                getActivity()).get(LiveViewModel.class);
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
    }

    @Override
    protected void initViews(View view) {
        unbinder = ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView; EventBus refuses to register the same
        // subscriber twice, so a new view can register only after the old one has unregistered.
        EventBus.getDefault().register(this);
        updateVipPriceView();
    }

    @Override
    protected void initListeners() {
        bindData();
    }

    /**
     * Compares the VIP level received with the one the screen was built with. When they differ,
     * for example none before and a paid level now, it posts VipChangedEvent. A null captured
     * level differs from any non-null level.
     */
    @Subscribe
    public void notifyVipData(VipData data) {
        if (requestData.vipLevel != data.getMine().getVipLevel()) {
            EventBus.getDefault().post(new VipChangedEvent());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The null check covers a teardown where initViews never ran and no bindings exist.
        if (unbinder != null)
            unbinder.unbind();
    }

    @OnClick({R.id.live_ticket_iv_avatar, R.id.iv_follow, R.id.live_ticket_ll_open_vip,
            R.id.live_ticket_tv_exit, R.id.live_ticket_ll_ok})
    void onclick(View view) {
        // The generated binding wires each listed id to this method, and the switch tells them
        // apart.
        switch (view.getId()) {
            case R.id.live_ticket_iv_avatar:
                startActivity(UserInfoActivity.createIntent(getContext(), requestData.anchorId));
                break;
            case R.id.iv_follow:
                followAnchor();
                break;
            case R.id.live_ticket_ll_open_vip:
                startActivity(VipActivity.createIntent(getContext()));
                break;
            case R.id.live_ticket_tv_exit:
                // Exit closes the whole hosting activity, not only this screen.
                requireActivity().finish();
                break;
            case R.id.live_ticket_ll_ok:
                requestTicket();
                break;
        }
    }

    public static TicketRequireDialog newInstance(
            LiveRoomType type, TicketRequestData data) {
        Bundle bundle = new Bundle();
        bundle.putString("ticket_type", type.toString());
        bundle.putSerializable("ticket_request_data", data);
        TicketRequireDialog fragment = new TicketRequireDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void submitSecretState(boolean canWatch, String rtmpUrl) {
        liveViewModel.postSecretState(new LiveSecretState(canWatch, rtmpUrl, roomType));
    }

    private void requestTicket() {
        // Ignores taps while a request is pending. canRequest turns true again only when
        // handleTicketResult runs, so a request that never answers keeps the button inactive.
        if (!canRequest)
            return;
        canRequest = false;
        LiveData<ApiResponse<LiveEntryData>> responseLiveData;
        // Timed rooms start a time-charge entry; every other type buys a one-off ticket.
        if (roomType == LiveRoomType.PRICE_IN_PERIOD)
            responseLiveData = liveViewModel.firstEntryTimeChargeLive2(requestData.roomId);
        else
            responseLiveData = liveViewModel.entryTicketLive2(requestData.roomId);
        // Observed with this fragment as lifecycle owner, so the result is delivered only while
        // the fragment is at least started and is dropped once the fragment is destroyed.
        responseLiveData.observe(this, this::handleTicketResult);
    }

    private void handleTicketResult(ApiResponse<LiveEntryData> response) {
        // Re-enabled before branching so that any outcome, failures included, allows another
        // attempt.
        canRequest = true;
        if (response.isSuccess()) {
            // canWatch is true, and the stream address is the first pull URL or null.
            submitSecretState(true, extractPullUrl(response));
            AnalyticsTracker.getInstance().logFirebaseEvent(EventType.PAYROOM_ENTER);
        } else if (ResultCode.F_BALANCE == response.getCode()) {
            showDiamondInsufficient();
        } else {
            // F_RESTARTED also posts RefreshEvent before the toast so other subscribers reload.
            if (ResultCode.F_RESTARTED == response.getCode())
                EventBus.getDefault().post(new RefreshEvent());
            ToastUtils.showShortText(response.getLocalizedMessage());
        }
    }

    private void followAnchor() {
        // Disabled at once so repeated taps cannot send more follow requests while one is pending.
        mFollowIv.setEnabled(false);
        LiveData<ApiResponse> data = relationViewModel.followUser(true, requestData.anchorId);
        data.observe(this, this::handleFollowState);
    }

    private void handleFollowState(ApiResponse response) {
        // On success the icon stays disabled and FollowEvent(true) informs other subscribers; on
        // failure the icon is re-enabled for a retry. The server message is shown either way.
        if (response.isSuccess()) {
            mFollowIv.setEnabled(false);
            EventBus.getDefault().post(new FollowEvent(true));
        } else {
            mFollowIv.setEnabled(true);
        }
        ToastUtils.showShortText(response.getLocalizedMessage());
    }

    /**
     * Relies on the ButterKnife bindings made in initViews.
     */
    private void bindData() {
        mAnchorNameTv.setText(requestData.anchorName);
        GlideImageUtils.loadWithPlaceholders(getContext(),
                requestData.avatarUrl, R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar,
                mAvatarIv);
        GlideImageUtils.loadWithTransformAndSize(getContext(),
                requestData.backgroundUrl, 15, 8, 0, 0, mBgIv);
        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift for
        // anchors already followed.
        mFollowIv.setVisibility(requestData.followed ? View.INVISIBLE : View.VISIBLE);
        // PRICE shows the diamond price with the icon on the left and hides the type label.
        // PRICE_IN_PERIOD shows the label, puts the icon on the right and uses the per-minute tip.
        // Any other room type leaves these views as the layout defines them.
        if (roomType == LiveRoomType.PRICE) {
            mTypeTv.setVisibility(View.GONE);
            mDiamondTv.setText(String.valueOf(requestData.diamondPrice));
            mDiamondTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_diamond_small,
                    0, 0, 0);
            mTipsTv.setText(getString(R.string.live_ticket_pay_tips_for_session));
        } else if (roomType == LiveRoomType.PRICE_IN_PERIOD) {
            mTypeTv.setVisibility(View.VISIBLE);
            mDiamondTv.setText(String.valueOf(requestData.diamondPrice));
            mDiamondTv.setCompoundDrawablesWithIntrinsicBounds(0,
                    0, R.drawable.ic_diamond_small, 0);
            mTipsTv.setText(getString(R.string.live_ticket_pay_tips_for_minute));
        }
    }

    private void updateVipPriceView() {
        // A null level counts as no VIP. Example: with ticketPrice 50 and level none, the open-VIP
        // row shows 50; with a paid level, the original-price row shows 50 struck through.
        if (requestData.vipLevel == null || requestData.vipLevel == Vip.Level.none) {
            mOpenVipLl.setVisibility(View.VISIBLE);
            mOriginalLl.setVisibility(View.GONE);
            mVipPriceTv.setText(String.valueOf(requestData.ticketPrice));
        } else {
            mOpenVipLl.setVisibility(View.GONE);
            mOriginalLl.setVisibility(View.VISIBLE);
            mOriginalPriceTv.setText(String.valueOf(requestData.ticketPrice));
            mOriginalPriceTv.getPaint().setAntiAlias(true);
            // setFlags replaces the whole flag set, so the paint ends with exactly strike-through
            // and anti-aliasing.
            mOriginalPriceTv.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }

    private void showDiamondInsufficient() {
        if (diamondDialog == null) {
            diamondDialog = new DiamondInsufficientDialog();
            diamondDialog.setCancelListener(this::dismissDiamondDialog);
            diamondDialog.setRechargeListener(this::onRechargeClicked);
        }
        // isAdded keeps the reused instance from being added a second time, which FragmentManager
        // rejects with an exception.
        if (!diamondDialog.isAdded()) {
            diamondDialog.show(getChildFragmentManager(), "diamondInsufficientDialog");
        }
        // Logged on every low-balance result, even when the dialog is already showing.
        AnalyticsTracker.getInstance().logFirebaseEvent(EventType.LIVE_PRIVATE_ROOM_NOMONEY
        );
    }

    private void dismissDiamondDialog(View view) {
        // Allowing state loss lets the dismissal run even after the host has saved its state.
        diamondDialog.dismissAllowingStateLoss();
    }

    private void onRechargeClicked(View view) {
        // The low-balance dialog closes before the wallet opens; both use this fragment's child
        // manager.
        diamondDialog.dismissAllowingStateLoss();
        WalletDialog dialog = WalletDialog.Companion.newInstance(false);
        dialog.showDialog(getChildFragmentManager());
    }

    private String extractPullUrl(ApiResponse<LiveEntryData> response) {
        List<String> urls = response.getData()
                .getLiveFull().getLive().getPullUrls();
        // Returns the first address, or null for a null or empty list; for [a, b] it gives a.
        // getData, getLiveFull and getLive must all be non-null, or this throws.
        return urls == null || urls.isEmpty() ? null : urls.get(0);
    }

    /**
     * Serializable so it can travel in the arguments Bundle; every field type must stay
     * serializable for that to work.
     */
    public static class TicketRequestData implements Serializable {

        public TicketRequestData(long roomId, long anchorId, String avatarUrl,
                                 String backgroundUrl, String anchorName,
                                 boolean followed, int diamondPrice,
                                 Vip.Level vipLevel, int ticketPrice) {
            this.roomId = roomId;
            this.anchorId = anchorId;
            this.avatarUrl = avatarUrl;
            this.backgroundUrl = backgroundUrl;
            this.anchorName = anchorName;
            this.followed = followed;
            this.diamondPrice = diamondPrice;
            this.vipLevel = vipLevel;
            this.ticketPrice = ticketPrice;
        }

        public long roomId;
        public long anchorId;
        public String avatarUrl;
        public String backgroundUrl;
        public String anchorName;
        public boolean followed;
        /**
         * Shown in the diamond price text; ticketPrice feeds the VIP price rows instead.
         */
        public int diamondPrice;
        public int ticketPrice;
        /**
         * updateVipPriceView treats null the same as Vip.Level.none.
         */
        public Vip.Level vipLevel;
    }
}
