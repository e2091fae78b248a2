/*
 * Shows a swipeable deck of anchor cards for a chosen country, with a horizontal strip of country
 * tags above it. Loading starts from lazyLoadData: the first refresh fetches the country list and
 * picks the selected tag, then anchors are requested 20 per page and deduplicated against the
 * cards already shown. Swipes reported by CardItemTouchHelperCallback drive the like and dislike
 * overlays, remove the card, fetch the next page once fewer than 10 cards remain, and queue the
 * anchor for following on a right swipe. FollowFlushHandler sends queued follows in batches two
 * seconds after the first one is queued, and failed ids are put back for the next batch.
 */
package com.brirovio.dd.ui.discover.tt;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.StatusBarUtils;
import com.brirovio.app.util.LiveUtils;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.analytics.AnalyticsTracker;
import com.brirovio.dd.analytics.EventType;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.CountryTag;
import com.brirovio.dd.data.model.LiveHotData;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.ui.base.LazyFragment;
import com.brirovio.dd.ui.home.adapter.HotCountryAdapter;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.rank.RankActivity;
import com.brirovio.dd.ui.widget.EmptyView;
import com.brirovio.dd.ui.widget.LinearItemDecoration;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.dd.vm.AnchorViewModel;
import com.brirovio.dd.vm.MiscViewModel;
import com.brirovio.dd.vm.RelationViewModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment3 extends LazyFragment {
    private static final String TAG = DiscoverFragment3.class.getName();

    /**
     * The only message FollowFlushHandler acts on; it runs flushFollows.
     */
    private static final int MSG_FLUSH_FOLLOWS = 1;

    protected AnchorViewModel anchorViewModel;
    protected MiscViewModel miscViewModel;
    private RelationViewModel relationViewModel;

    @BindView(R.id.fl_dislike)
    FrameLayout mDislikeFl;
    @BindView(R.id.fl_like)
    FrameLayout mLikeFl;
    @BindView(R.id.net_error_view)
    NetErrorView mNetErrorView;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.iv_like_r)
    ImageView likeRedIv;
    @BindView(R.id.iv_like_w)
    ImageView likeWhiteIv;
    @BindView(R.id.v_dislike)
    View dislikeView;
    @BindView(R.id.v_like)
    View likeView;
    @BindView(R.id.llc_btn)
    LinearLayoutCompat btnLlc;
    @BindView(R.id.rv_country_tag)
    RecyclerView rvCountryTag;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private HotCountryAdapter countryAdapter;
    private DiscoverTTAdapter cardAdapter;
    private Unbinder unbinder;
    private FollowFlushHandler followFlushHandler;
    /**
     * Uids waiting for a follow request. flushFollows empties the list, and onFollowResult puts
     * failed ids back.
     */
    private final List<Long> pendingFollowIds = new ArrayList<>();
    /**
     * 0 lets a swipe trigger the next page, 31 is set while that page is loading, and 32 is set
     * once a response brings no new anchors. onItemSwiped loads more only in state 0, and a
     * refresh resets the value to 0.
     */
    private int loadState;
    /**
     * Zero-based page number; the request offset is page * 20, so page 2 asks for items 40 to 59.
     */
    private int page;
    /**
     * Null until the countries load. Once handleCountries sets it, even to an empty string,
     * fetchAnchors requests anchors instead of countries.
     */
    private String selectedCountry;
    /**
     * Kept so that the previous request's observer is removed before a new request starts; a late
     * response therefore cannot reach handleAnchors with an outdated refresh flag.
     */
    private LiveData<ApiResponse<LiveHotData> > anchorLiveData;
    private Observer<ApiResponse<LiveHotData> > anchorObserver;


    private void fetchCountries() {
        Logger2.logDebug(TAG, "fetchCountries");
        miscViewModel.fetchHotCountries2()
                .observe(this, resp -> {
                   this.handleCountries(resp);
                });
    }

    /**
     * A load-more call advances page before the request, and handleAnchors steps it back if that
     * request fails.
     */
    private void fetchAnchors(boolean refresh) {
        if (refresh) {
            page = 0;
            loadState = 0;
        } else {
            page++;
        }
        if (selectedCountry == null) {
            // Countries come first; handleCountries calls fetchAnchors(true) once it has set
            // selectedCountry.
            fetchCountries();
        } else {
            if (anchorLiveData != null && anchorObserver != null) {
                anchorLiveData.removeObserver(anchorObserver);
            }
            anchorLiveData = anchorViewModel.fetchCountryAnchors(selectedCountry, "", page * 20, 20);
            anchorObserver = resp -> this.onAnchorsResult(refresh, resp);
            anchorLiveData.observe(this, anchorObserver);
        }
    }

    /**
     * Anchors that are already followed are skipped. Only the first id of a batch posts the
     * delayed flush; while pending is true, later ids join the same batch.
     */
    private void prepareFollow(Anchor anchor) {
        if (!anchor.getRelation().follow()) {
            pendingFollowIds.add(anchor.getUserBase().getUid());
            if (!followFlushHandler.pending) {
                followFlushHandler.setPending(true);
                followFlushHandler.sendEmptyMessageDelayed(MSG_FLUSH_FOLLOWS, 2_000);
            }
        }
    }

    /**
     * Copies and clears the queue before sending, so ids queued while the request runs go to the
     * next batch. When the queue is not empty, pending stays true until onFollowResult, which
     * stops prepareFollow from posting a second flush in the meantime.
     */
    private void flushFollows() {
        if (pendingFollowIds.isEmpty()) {
            followFlushHandler.setPending(false);
        } else {
            List<Long> ids = new ArrayList<>(pendingFollowIds);
            pendingFollowIds.clear();

            relationViewModel.followNewRecommendHosts(ids, true)
                    .observe(this,  resource -> this.onFollowResult(ids, resource));
        }
    }

    private void handleAnchors(boolean refresh, ApiResponse<LiveHotData> resource) {
        // A failed refresh shows the network error view and empties the deck. A failed load-more
        // steps page back, so the next attempt asks for the same page.
        if (!resource.isSuccess()) {
            loadState = 0;
            if (refresh) {
                showEmptyState(true);
                cardAdapter.setNewData(null);
            } else {
                page--;
            }
        } else {
            LiveHotData data = resource.getData();
            if (data != null && data.getAnchors() != null
                    && !data.getAnchors().isEmpty()) {
                // removeAnchorsIn receives the current cards and the new anchors. If the anchor
                // list is empty afterwards, loadState becomes 32, which stops further load-more
                // until a refresh.
                LiveUtils.removeAnchorsIn(cardAdapter.getData(), data.getAnchors());
                List<Anchor> anchors = data.getAnchors();
                if (anchors.isEmpty()) {
                    loadState = 32;
                    if (refresh) {
                        showEmptyState(false);
                        cardAdapter.setNewData(null);
                    }
                } else {
                    if (refresh) {
                        cardAdapter.setNewData(anchors);
                        // The like/dislike button row appears only when a refresh brings cards;
                        // onAllSwiped and a country change hide it again.
                        btnLlc.setVisibility(View.VISIBLE);
                    } else {
                        cardAdapter.addData(anchors);
                        // A successful load-more reopens loading; a refresh leaves loadState at
                        // the 0 that fetchAnchors set.
                        loadState = 0;
                    }
                }
            } else {
                if (refresh) {
                    showEmptyState(false);
                    cardAdapter.setNewData(null);
                }
                // A response with no anchors at all also ends paging.
                loadState = 32;
            }
        }
    }

    private void setupCardList() {
        cardAdapter = new DiscoverTTAdapter();
        cardAdapter.setOnItemClickListener((adapter, view, position) -> onCardClick(adapter, view, position));
        rvList.setHasFixedSize(true);
        rvList.setAdapter(cardAdapter);

        CardItemTouchHelperCallback callback = new CardItemTouchHelperCallback<>(cardAdapter);
        callback.setItemTouchCallback(new ItemTouchCallback<Anchor>() {
            @Override
            public void onItemSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction) {
                BaseViewHolder holder = (BaseViewHolder) viewHolder;
                if (direction == ItemTouchHelper.LEFT) {
                    ImageView imageView = holder.getView(R.id.iv_dislike);
                    imageView.setAlpha(Math.abs(ratio));
                    float scale = getLikeScale(Math.abs(ratio));
                    imageView.setScaleX(scale);
                    imageView.setScaleY(scale);

                    dislikeView.setAlpha(Math.abs(ratio));
                    scale = getDislikeScale(Math.abs(ratio));
                    mDislikeFl.setScaleX(scale);
                    mDislikeFl.setScaleY(scale);
                } else if (direction == ItemTouchHelper.RIGHT){
                    float alpha = Math.abs(ratio);
                    ImageView imageView = holder.getView(R.id.iv_like);
                    imageView.setAlpha(alpha);
                    float s = getLikeScale(Math.abs(ratio));
                    imageView.setScaleX(s);
                    imageView.setScaleY(s);
                    likeView.setAlpha(Math.abs(ratio));
                    likeWhiteIv.setAlpha(Math.abs(ratio));
                    likeRedIv.setAlpha(1f - Math.abs(ratio));

                    float scale = getDislikeScale(Math.abs(ratio));
                    mLikeFl.setScaleX(scale);
                    mLikeFl.setScaleY(scale);
                } else {
                    resetCardOverlay(holder);
                }
            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int position, int direction) {
                // Read before removal; position is the layout position that onSwiped reports.
                Anchor anchor = cardAdapter.getData().get(position);
                cardAdapter.remove(position);
                Logger2.logDebug("onSwiped", "position = " + position);
                BaseViewHolder holder = (BaseViewHolder) viewHolder;
                DiscoverFragment3.this.resetCardOverlay(holder);
                // Loads the next page once fewer than 10 cards remain, for example 9 after this
                // removal, but only when no load is running and paging has not ended.
                if (loadState != 32 && loadState != 31 && cardAdapter.getData().size() < 10 ) {
                    loadState = 31;
                    fetchAnchors(false);
                }
                //异步发起最近刷新的用户
                if (direction == 4) {
                    // onSwiped sends 4 for every swipe that is not to the left, so only right
                    // swipes queue a follow.
                    prepareFollow(anchor);
                }
            }

            @Override
            public void onAllSwiped() {
                // The callback calls this once the adapter has no items left after a swipe.
                btnLlc.setVisibility(View.INVISIBLE);
                showEmptyState(false);
            }
        });

        // The helper is built before CardLayoutManager because the layout manager's touch listener
        // calls its startSwipe.
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        CardLayoutManager layoutManager = new CardLayoutManager(rvList, touchHelper);
        rvList.setLayoutManager(layoutManager);
        touchHelper.attachToRecyclerView(rvList);
        rvList.setItemAnimator(null);

        mNetErrorView.setOnRefreshListener(this::onNetRetry);
        mEmptyView.setOnRefreshListener(this::onEmptyRetry);
    }

    /**
     * A horizontal strip with transparent 8 dp gaps between tags; tapping a tag goes to
     * onCountrySelected.
     */
    private void setupCountryTags() {
        countryAdapter = new HotCountryAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        LinearItemDecoration decoration = new LinearItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL,
                DimenUtils.dp2px(8), Color.TRANSPARENT);
        rvCountryTag.addItemDecoration(decoration);
        rvCountryTag.setHasFixedSize(true);
        rvCountryTag.setLayoutManager(layoutManager);
        countryAdapter.bindToRecyclerView(rvCountryTag);
        countryAdapter.setOnItemClickListener((adapter, view, position) -> onCountrySelected(adapter, view, position));
    }

    /**
     * Takes the first tag marked as selected, or an empty string when none is selected or the list
     * is empty, then refreshes the deck. On failure only a toast is shown and selectedCountry
     * stays null, so the next reload asks for the countries again.
     */
    private void handleCountries(ApiResponse<List<CountryTag>> result) {
        if (result.isSuccess()) {
            List<CountryTag> data = result.getData();
            if (data == null || data.isEmpty()) {
                rvCountryTag.setVisibility(View.GONE);
                selectedCountry = "";
            } else {
                rvCountryTag.setVisibility(View.VISIBLE);
                countryAdapter.setNewData(data);
                for (CountryTag ct : data) {
                    if (ct.isSelected()) {
                        selectedCountry = ct.getName();
                        break;
                    }
                }
                if (selectedCountry == null) {
                    selectedCountry = "";
                }
            }
            fetchAnchors(true);
        } else {
            ToastUtils.showShortText(result.getLocalizedMessage());
        }
    }

    private void onAnchorsResult(boolean refresh, ApiResponse<LiveHotData> response) {
        handleAnchors(refresh, response);
    }

    /**
     * Failed ids go back into the queue. If anything is queued, whether re-queued here or added
     * during the request, another flush is posted in 2 s; otherwise pending is cleared so the next
     * follow starts a new timer.
     */
    private void onFollowResult(List<Long> ids, ApiResponse<Object> resource) {
        if (!resource.isSuccess()) {
            pendingFollowIds.addAll(ids);
        }

        if (pendingFollowIds.isEmpty()) {
            followFlushHandler.setPending(false);
        } else {
            followFlushHandler.setPending(true);
            followFlushHandler.sendEmptyMessageDelayed(MSG_FLUSH_FOLLOWS, 2_000L);
        }
    }

    /**
     * Opens live playback for the tapped card's anchor, passing the current country as a tag.
     */
    private void onCardClick(BaseQuickAdapter adapter, View view, int position) {
        startActivity(LivePlayActivity.createIntentWithTags(getContext(),
                cardAdapter.getItem(position), 21,
                selectedCountry, ""));
    }

    private void onNetRetry(View v) {
        reload();
    }

    private void onEmptyRetry(View v) {
        reload();
    }

    /**
     * Tapping the country that is already selected does nothing. Otherwise the deck is emptied and
     * the button row hidden before the refresh starts.
     */
    private void onCountrySelected(BaseQuickAdapter adapter, View view, int position) {
        CountryTag ct= countryAdapter.getData().get(position);
        String name = ct.getName();
        if (!TextUtils.equals(name, selectedCountry)) {
            btnLlc.setVisibility(View.INVISIBLE);
            selectedCountry = name;
            cardAdapter.setNewData(null);
            fetchAnchors(true);
            countryAdapter.setSelectedPosition(position);
        }
    }

    private void reload() {
        fetchAnchors(true);
    }

    /**
     * Restores the idle overlay state: card icons hidden, buttons at scale 1, red like icon shown
     * and white like icon hidden.
     */
    private void resetCardOverlay(BaseViewHolder holder) {
        holder.setAlpha(R.id.iv_dislike, 0f);
        holder.setAlpha(R.id.iv_like, 0f);

        mDislikeFl.setScaleX(1f);
        mDislikeFl.setScaleY(1f);
        mLikeFl.setScaleX(1f);
        mLikeFl.setScaleY(1f);

        dislikeView.setAlpha(0f);
        likeView.setAlpha(0f);
        likeWhiteIv.setAlpha(0f);
        likeRedIv.setAlpha(1f);
    }

    /**
     * Goes from 1 at ratio 0 down to 0.8 at ratio 1; used for the bottom buttons.
     */
    private float getDislikeScale(float ratio) {
        return 1f - (0.2f * ratio);
    }

    /**
     * Goes from 1 at ratio 0 up to 1.3 at ratio 1; used for the icons on the card.
     */
    private float getLikeScale(float ratio) {
        return 1f + (0.3f * ratio);
    }

    /**
     * Makes exactly one of the two views visible.
     */
    private void showEmptyState(boolean netError) {
        mEmptyView.setVisibility(netError ? View.GONE : View.VISIBLE);
        mNetErrorView.setVisibility(netError ? View.VISIBLE : View.GONE);
    }

    /**
     * Handles only iv_rank: it opens the ranking screen and logs the view event.
     */
    @OnClick
    public void click(View v) {
        int id = v.getId();
        if (id == R.id.iv_rank) {
            startActivity(new Intent(getContext(), RankActivity.class));
            AnalyticsTracker.getInstance().logFirebaseEvent(EventType.HOME_RANKLIST_VIEW);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discover3;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        miscViewModel = ViewModelProviders.of(this).get(MiscViewModel.class);
        anchorViewModel = ViewModelProviders.of(this).get(AnchorViewModel.class);
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
        // Created here because prepareFollow, flushFollows and onFollowResult use the handler
        // without a null check.
        followFlushHandler = new FollowFlushHandler(this);
    }


    @Override
    protected void initViews(View contentView) {
        // Binding must come first, because both setup methods use the bound views.
        unbinder = ButterKnife.bind(this, contentView);
        View topBar = contentView.findViewById(R.id.view_state_bar);
        StatusBarUtils.setLightStatusBarOff(getContext(), topBar);
        setupCountryTags();
        setupCardList();

    }

    @Override
    protected void lazyLoadData() {
        reload();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view references once the view is gone.
        unbinder.unbind();
    }


    /**
     * Holds the fragment weakly so that a queued delayed message does not keep it alive; if the
     * fragment is gone when the message arrives, the flush is dropped. The fragment reads pending
     * directly to avoid posting a second flush.
     */
    private static class FollowFlushHandler extends Handler {
        private final WeakReference<DiscoverFragment3> fragmentRef;
        private boolean pending;

        public FollowFlushHandler(DiscoverFragment3 fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if (msg.what == MSG_FLUSH_FOLLOWS) {
                if (fragmentRef.get() != null) {
                    fragmentRef.get().flushFollows();
                }
            }
        }

        public void setPending(boolean pending) {
            this.pending = pending;
        }
    }
}
