/*
 * Holds a gift button over the live view. Tapping it opens GiftDialog2 for this live and its
 * anchor user, but only when an anchor argument was given. Gift choices arrive as GiftSelectEvent
 * through EventBus and are stored in selectedGift. When the dialog's cancel listener fires, that
 * gift is posted as a GiftSendEvent2. The live id comes from the anchor, or else from entry data
 * observed on the activity-scoped LiveViewModel.
 */
package com.brirovio.dd.ui.live.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.Gift;
import com.brirovio.dd.data.model.Live;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveOnData;
import com.brirovio.dd.event.GiftComboFinishedEvent;
import com.brirovio.dd.event.GiftSelectEvent;
import com.brirovio.dd.event.GiftSendEvent2;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.widget.giftview.gift2.GiftDialog2;
import com.brirovio.dd.vm.LiveViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveClearFragment extends BaseFragment {

    private Unbinder unbinder;
    @BindView(R.id.live_clear_iv_gift)
    AppCompatImageView mGiftIv;
    private Anchor anchor;
    /**
     * Set by the first entry data, so later entry data is ignored. LiveOnData can still replace
     * entryData.
     */
    private boolean entryReceived;
    private LiveEntryData entryData;

    /**
     * Last gift chosen through GiftSelectEvent; it is kept after sending.
     */
    private Gift selectedGift;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_clear;
    }

    @Override
    protected void initData(@Nullable Bundle bundle) {

        // This registration is undone in onDestroyView. EventBus throws if the same subscriber
        // registers while it is still registered.
        EventBus.getDefault().register(this);

        Bundle args = getArguments();
        if (args != null) {
            // anchor stays null without arguments. Then the gift button does nothing and the live
            // id comes from entry data.
            this.anchor = args.getParcelable("anchor");
        }

        // Scoping to the activity shares this LiveViewModel with the activity, so values posted
        // there reach these observers.
        LiveViewModel liveViewModel = ViewModelProviders.of(getActivity()).get(LiveViewModel.class);
        liveViewModel.getLiveOnDataLiveData().observe(this, data -> onLiveOn(data));
        liveViewModel.getEntryDataLiveData().observe(this, data -> onEntryData(data));
    }

    @Override
    protected void initViews(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
    }

    @Override
    protected void initListeners() {

    }

    /**
     * MAIN_ORDERED delivers on the main thread through a queue, not inline in the poster's call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onClickGiftEvent(GiftSelectEvent event) {
        selectedGift = event.getGift();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * 展示礼物Dialog
     */
    private void showGiftDialog() {

        // anchor is non-null here because onGiftClick checks it, so getLiveId also takes the
        // anchor's live.
        GiftDialog2 giftDialog = GiftDialog2.newInstance(getLiveId(), anchor.getUserBase().getUid(), "live", true);
        giftDialog.setCancelListener(dialog -> onGiftDialogDismiss(dialog));
        giftDialog.show(getChildFragmentManager(), "giftDialog");
    }

    private void sendGift() {
        // Nothing is posted if no gift was chosen before the dialog closed.
        if (null != selectedGift) {
            EventBus.getDefault().post(new GiftSendEvent2(selectedGift));
        }
    }

    private long getLiveId() {
        Live live = null;

        // The anchor's live takes precedence; entry data is used only without an anchor. With
        // neither available the id is 0.
        if (anchor == null) {
            if (entryData != null) {
                live = entryData.getLiveFull().getLive();
            }
        } else {
            live = anchor.getLive();
        }

        if (live != null) {
            return live.getLiveId();
        }

        return 0;
    }

    @OnClick({R.id.live_clear_iv_gift})
    void onGiftClick(View view) {
        if (anchor != null) {
            showGiftDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onGiftComboFinished(GiftComboFinishedEvent event) {
        // A finished combo clears the stored gift's loop id; with no stored gift nothing changes.
        if (selectedGift != null && event != null) {
            selectedGift.setLoopId(null);
        }
    }

    private void onLiveOn(LiveOnData data) {
        // Replaces entryData on every LiveOnData, whatever entryReceived says.
        this.entryData = data.getEntryData();
    }

    private void onEntryData(LiveEntryData data) {
        if (entryReceived) {
            return;
        }

        entryReceived = true;
        this.entryData = data;
    }

    private void onGiftDialogDismiss(DialogInterface dialogInterface) {
        sendGift();
    }
}
