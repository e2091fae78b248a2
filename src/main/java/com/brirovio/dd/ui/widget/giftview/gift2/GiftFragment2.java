/*
 * Shows a four-column grid of gifts loaded through a GiftViewModel shared at activity scope, and
 * sends the gift the user taps. When the lazy-load hook fires, loadGifts observes the gift list,
 * and handleGiftList stores it, publishes the account to the view model and refreshes the adapter,
 * showing a centred empty label when there are no gifts. A tap reaches the selection listener:
 * path gifts are handed to the panel listener, and other gifts are sent through the view model.
 * handleSendResult then either updates the count, the account and GiftSender, or maps the failure
 * code to a listener callback. initViews and loadGifts use the adapter and view model that
 * initData creates, and a scroll listener snaps the grid to whole rows after each drag.
 */
package com.brirovio.dd.ui.widget.giftview.gift2;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.analytics.AnalyticsTracker;
import com.brirovio.dd.analytics.EventType;
import com.brirovio.dd.data.model.Account;
import com.brirovio.dd.data.model.Gift;
import com.brirovio.dd.data.model.GiftList;
import com.brirovio.dd.data.model.GiftSend;
import com.brirovio.dd.event.GiftSendEvent;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.ui.base.LazyFragment;
import com.brirovio.dd.ui.listener.GiftSender;
import com.brirovio.dd.ui.widget.VerticalScrollBarDecoration;
import com.brirovio.dd.ui.widget.giftview.GiftAdapter;
import com.brirovio.app.util.LiveUtils;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.GiftViewModel;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Objects;

/**
 * 礼物面板
 */
public class GiftFragment2 extends LazyFragment {

    @BindView(R.id.gift_rv_gift)
    RecyclerView mGiftRv;
    @BindView(R.id.gift_pbr_loading)
    ProgressBar mPbr;
    /**
     * Kept so that onDestroyView can clear the views bound in initViews.
     */
    private Unbinder unbinder;

    private FragmentActivity activity;
    private GiftAdapter adapter;
    //标识连击还是发送
    private boolean showCombo;
    /**
     * When equal to "chat", handleSendResult reports through the listener and EventBus instead of
     * updating gift counts and GiftSender.
     */
    private String from;
    private long tid;
    private long liveId;
    private Gift selectedGift;
    /**
     * Stays null until the first successful load, so loadGifts fetches at most one successful list
     * per fragment instance.
     */
    private List<Gift> gifts;
    /**
     * Sent with both the list and send requests, and stamped on each dispatched gift.
     */
    private int giftType;
    private GiftPanelListener listener;
    private GiftViewModel viewModel;

    /**
     * Sign of the accumulated offset: 1 for down, -1 for up or zero.
     */
    private int scrollDirection;
    /**
     * Sum of the dy values since the current drag began; it tells how far the grid sits from a row
     * boundary.
     */
    private int scrollOffset = 0;
    private int scrollState;//0=停止，1 开始
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // A new drag resets the offset only when no snap is pending. A drag that ends aligned
            // clears scrollState too, so its offset does not carry into the next drag.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING && scrollState == 0) {
                scrollOffset = 0;
                scrollState = 1;
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollState == 1) {
                if (scrollOffset != 0) {
                    final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        GridLayoutManager grid = (GridLayoutManager) layoutManager;
                        final View view = grid.findViewByPosition(grid.findFirstVisibleItemPosition());
                        if (view != null) {
                            int height = view.getHeight();
                            // Java's % keeps the sign of the dividend, so an upward drag gives a
                            // negative remainder; abs turns it into a distance.
                            final float distanceToAlign = (float) Math.abs((scrollOffset * 1D) % height);
                            // already aligned: clear the scroll state, no snap needed
                            if (distanceToAlign == 0) {
                                scrollState = 0;
                                return;
                            }
                            Logger2.logDebug("GiftFragment2", distanceToAlign + " " + (height / 4) + " " + scrollDirection);
                            // Example with a row height of 200 and a drag that began aligned: an
                            // offset of 130 down gives 130 > 50, so the grid scrolls by the first
                            // row's bottom (70) onto the next row; an offset of 30 gives 30 ≤ 50,
                            // so it scrolls by its top (-30) back to where it started.
                            recyclerView.smoothScrollBy(0, distanceToAlign > height / 4D ? scrollDirection > 0 ? view.getBottom() : view.getTop() : scrollDirection > 0 ? view.getTop() : view.getBottom());
                        }
                    }
                    // Cleared even when no view or grid was found, so the next drag starts from a
                    // zero offset.
                    scrollState = 0;
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrollOffset += dy;
            if (scrollOffset > 0) {
                scrollDirection = 1;
            } else {
                scrollDirection = -1;
            }
        }
    };

    /**
     * The argument keys must match the ones initData reads back.
     */
    public static GiftFragment2 newInstance(long liveId, long tid, String from, boolean showCombo, int giftType) {
        Bundle args = new Bundle();
        args.putLong("live_id", liveId);
        args.putLong("tid", tid);
        args.putString("from", from);
        args.putBoolean("show_combo", showCombo);
        args.putInt("gift_type", giftType);
        GiftFragment2 fragment = new GiftFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gift2;
    }


    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        activity = getActivity();
        Bundle args = getArguments();
        if (args != null) {
            liveId = args.getLong("live_id");
            tid = args.getLong("tid");
            from = args.getString("from");
            showCombo = args.getBoolean("show_combo");
            giftType = args.getInt("gift_type");
        }
        // The combo flag also decides whether item animation starts enabled; a later send result
        // switches it on or off.
        adapter = new GiftAdapter(showCombo);
        adapter.setAnimEnabled(showCombo);
        adapter.setNewData(gifts);
        adapter.setListener(createGiftClickListener());
        // Scoped to the activity, so the account set here is seen by anything else in the activity
        // that uses the same GiftViewModel.
        viewModel = ViewModelProviders.of(activity).get(GiftViewModel.class);
    }

    @Override
    protected void initViews(View view) {
        unbinder = ButterKnife.bind(this, view);
        // Four gifts per row; the snap logic treats one item's height as one row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        mGiftRv.addItemDecoration(new VerticalScrollBarDecoration());
        mGiftRv.setLayoutManager(layoutManager);
        adapter.bindToRecyclerView(mGiftRv);
        mGiftRv.addOnScrollListener(scrollListener);
    }

    @Override
    protected void lazyLoadData() {
        loadGifts();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is null when initViews never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    public Gift getSelectedGift() {
        return selectedGift;
    }

    public GiftFragment2 setListener(GiftPanelListener listener) {
        this.listener = listener;
        return this;
    }

    private void loadGifts() {
        if (gifts != null) {
            return;
        }
        mPbr.setVisibility(View.VISIBLE);
        // Observed with the fragment as lifecycle owner, so the callback stops once the fragment
        // is destroyed.
        viewModel.getGifts(liveId, giftType).observe(this, this::handleGiftList);
    }

    private GiftAdapter.SelectionListener createGiftClickListener() {
        return new GiftAdapter.SelectionListener() {

            @Override
            public void onGiftSelected(int position, Gift gift) {
                // Stored before the null check, so a null selection clears the previous choice.
                selectedGift = gift;
                if (gift == null) {
                    return;
                }
                if (listener != null) {
                    listener.onGiftSelected(gift);
                }
                // Path gifts are only handed to the listener here and are not sent by this
                // fragment.
                if (gift.isPathGift()) {
                    showPathGift(position, gift);
                } else {
                    if (listener != null) {
                        listener.onSendStart();
                    }
                    // In combo mode, LiveUtils keeps the combo going; otherwise the listener hears
                    // right away that sending is done, before the request returns.
                    if (showCombo) {
                        LiveUtils.updateGiftCombo(gift);
                    } else if (listener != null) {
                        listener.onSendFinished(true, false);
                    }
                    dispatchGift(position, gift);
                }
            }

            @Override
            public void onComboEnd() {

            }
        };
    }

    private void notifyForbidden() {
        if (listener != null) {
            listener.onForbidden();
        }
    }

    private void notifyNoMoney() {
        if (listener != null) {
            listener.onNoMoney();
        }
        if (showCombo) {
            AnalyticsTracker.getInstance().logFirebaseEvent(EventType.LIVE_LIVEROOM_GIFTGIFTPANEL_NOMONEY);
        } else {
            AnalyticsTracker.getInstance().logFirebaseEvent(EventType.NEWS_NEWSDETAILS_GIFTPANEL_NOMONEY);
        }
    }

    private void notifyNobleRequired() {
        if (listener != null) {
            listener.onNobleRequired();
        }
    }

    private void showPathGift(int position, Gift gift) {
        if (listener != null) {
            listener.onPathGift(gift);
        }
    }

    private void dispatchGift(int position, Gift gift) {
        // Stamps the panel's type on the gift object itself, so later readers of this gift see it.
        gift.setGIftType(giftType);
        sendGift(position, gift);
    }

    private void sendGift(int position, Gift gift) {
        // The quantity is always 1, matching the trackGiftSent(1L) call on success.
        viewModel.sendGift(gift.getGid(), liveId, tid, gift.getLoopId(), 1L, giftType).observe(this, resp -> handleSendResult(gift, position, resp));
    }

    private void handleGiftList(ApiResponse<GiftList> resp) {
        mPbr.setVisibility(View.GONE);
        if (resp.isSuccess()) {
            gifts = resp.getData().getGifts();
            Account account = resp.getData().getAccount();
            refreshGiftList();
            viewModel.setAccount(account);
        } else {
            ToastUtils.showShortText(resp.getLocalizedMessage());
        }
    }

    private void handleSendResult(Gift gift, int position, ApiResponse<GiftSend> response) {
        if (response.isSuccess()) {
            if (Objects.equals(from, "chat")) {
                if (listener != null) {
                    listener.onSendFinished(false, true);
                }
            } else {
                // A positive count is decremented, and the new count is passed as the payload so
                // the adapter can make a partial update of that item.
                if (gift.getCount() > 0) {
                    gift.setCount(gift.getCount() - 1);
                    adapter.notifyItemChanged(position, gift.getCount());
                }
                adapter.setAnimEnabled(true);
                GiftSend giftSend = response.getData();
                viewModel.setAccount(giftSend.getAccount());
                AnalyticsTracker.getInstance().trackGiftSent(1L);
                // The send response and the gift go to the shared GiftSender only outside chat.
                GiftSender.INSTANCE.sendGift(giftSend, gift);
            }
        } else {
            if (Objects.equals(from, "chat")) {
                if (listener != null) {
                    listener.onSendFinished(false, false);
                }
            } else {
                // Disables animation and sends a "stop" payload so the tapped item stops
                // animating.
                adapter.setAnimEnabled(false);
                adapter.notifyItemChanged(position, "stop");
            }
            // Balance, forbidden and noble-only codes each go to their own listener callback, and
            // any other failure shows the server's message.
            if (ResultCode.F_BALANCE == response.getCode()) {
                notifyNoMoney();
            } else if (response.getCode() == ResultCode.F_FORBIDDEN) {
                notifyForbidden();
            } else if (response.getCode() == ResultCode.F_FORBIDDEN_NOBLE) {
                notifyNobleRequired();
            } else {
                ToastUtils.showShortText(response.getLocalizedMessage());
            }
        }

        // Chat callers get an event for both success and failure, carrying the gift and the
        // outcome.
        if (Objects.equals(from, "chat")) {
            final GiftSendEvent event = new GiftSendEvent(from);
            event.setGift(gift);
            event.setSuccess(response.isSuccess());
            EventBus.getDefault().post(event);
        }
    }

    private void refreshGiftList() {
        // A null and an empty list are handled alike; the empty label is built only once and
        // reused on later refreshes.
        if (gifts == null || gifts.isEmpty()) {
            if (adapter.getEmptyView() == null) {
                TextView tv = new TextView(getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(Dimension.SP, 14);
                tv.setTextColor(Color.parseColor("#4DFFFFFF"));
                tv.setText(R.string.gift_empty);
                tv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                adapter.setEmptyView(tv);
            }
            // Passing null clears the adapter so its empty view is shown.
            adapter.setNewData(null);
        } else {
            adapter.setNewData(gifts);
        }
    }

    /**
     * Callbacks raised by the panel; onSendFinished gets (true, false) for a non-combo tap,
     * (false, true) for a chat success and (false, false) for a chat failure.
     */
    public interface GiftPanelListener {
        void onGiftSelected(Gift gift);

        void onNoMoney();

        void onForbidden();

        void onNobleRequired();

        void onPathGift(Gift gift);

        void onSendStart();

        void onSendFinished(boolean showLoading, boolean dismiss);
    }
}
