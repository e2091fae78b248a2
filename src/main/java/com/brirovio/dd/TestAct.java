/*
 * Test screen that shows wish-pool gifts in a LiveWishView and a horizontal RecyclerView, next to
 * a combo button. initViews seeds the field liveWish with three gifts. Each update handler copies
 * those gifts into a fresh list and bumps one receive count both in the copy and in the seeded
 * state. It then pushes the copy to the view, and to the adapter through a diff. The field
 * therefore holds the running counts across clicks, while each push gets new objects.
 */
package com.brirovio.dd;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.like.lite.R;
import com.brirovio.dd.data.im.payload.live.LiveWish;
import com.brirovio.dd.data.model.WishPoolGift;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.live.activity.turntable.TurntableActivity;
import com.brirovio.dd.ui.live.adapter.WishPoolDataDiffImpl;
import com.brirovio.dd.ui.live.adapter.WishPoolUserGiftAdapter;
import com.brirovio.dd.ui.widget.comboview.ComboView2;
import com.brirovio.dd.ui.widget.live.LiveWishView;
import com.brirovio.app.util.Logger2;

import java.util.ArrayList;
import java.util.List;

public class TestAct extends BaseActivity {

    @BindView(R.id.livewishview)
    LiveWishView mLiveWishView;

    @BindView(R.id.rv)
    RecyclerView mRv;

    @BindView(R.id.combo_view)
    ComboView2 mcbv;

    private WishPoolUserGiftAdapter giftAdapter;
    /**
     * Holds the three seeded gifts; liveWish below wraps this same list, so a change made through
     * either one is seen by both.
     */
    private List<WishPoolGift>      gifts     = new ArrayList<>();
    /**
     * Running state read by every handler; each handler's local liveWish shadows it, which is why
     * reads go through this.liveWish.
     */
    private LiveWish                liveWish  = new LiveWish();

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Only data is built here; the bound views are first usable after ButterKnife.bind in
        // initListeners.
        WishPoolGift gift1 = new WishPoolGift();
        gift1.setGid(1);
        gift1.setIconUrl("https://cdn.example/meta/1648804740181_1.png");
        gift1.setWishCount(10);
        gift1.setReceiveCount(1);
        gift1.setName("Gift C1");

        gifts.add(gift1);

        WishPoolGift gift2 = new WishPoolGift();
        gift2.setGid(2);
        gift2.setIconUrl("https://cdn.example/meta/1632813848356_Perfume.png");
        gift2.setWishCount(5);
        gift2.setReceiveCount(0);
        gift2.setName("Gift B2");

        gifts.add(gift2);

        WishPoolGift gift3 = new WishPoolGift();
        gift3.setGid(3);
        gift3.setIconUrl("https://cdn.example/meta/1632813848356_Perfume.png");
        gift3.setWishCount(8);
        gift3.setReceiveCount(3);
        gift3.setName("Gift ccc3");

        gifts.add(gift3);

        liveWish.setGifts(gifts);
    }

    /**
     * data diff update
     */
    public void addItem1(View view) {
        // New WishPoolGift objects are built on each click, so the items the adapter holds from an
        // earlier push are never the objects being edited.
        List<WishPoolGift> pools = new ArrayList<>();
        LiveWish           liveWish = new LiveWish();

        WishPoolGift gift1 = new WishPoolGift();
        gift1.setGid(1);
        gift1.setIconUrl("https://cdn.example/meta/1648804740181_1.png");
        gift1.setWishCount(10);
        // Example: the first gift starts at receiveCount 1; the first click pushes 2 and stores 2
        // in the seeded gift, and the second click pushes 3.
        gift1.setReceiveCount(this.liveWish.getGifts().get(0).getReceiveCount() + 1);
        this.liveWish.getGifts()
              .get(0)
              .setReceiveCount(this.liveWish.getGifts()
                                     .get(0)
                                     .getReceiveCount() + 1);
        gift1.setName("Gift C1");
        pools.add(gift1);

        WishPoolGift gift2 = new WishPoolGift();
        gift2.setGid(2);
        gift2.setIconUrl("https://cdn.example/meta/1632813848356_Perfume.png");
        gift2.setWishCount(5);
        // Gifts 2 and 3 copy the stored counts unchanged, so only gift 1 differs from the previous
        // push.
        gift2.setReceiveCount(this.liveWish.getGifts()
                                    .get(1)
                                    .getReceiveCount());
        gift2.setName("Gift B2");
        pools.add(gift2);

        WishPoolGift gift3 = new WishPoolGift();
        gift3.setGid(3);
        gift3.setIconUrl("https://cdn.example/meta/1632813848356_Perfume.png");
        gift3.setWishCount(8);
        gift3.setReceiveCount(this.liveWish.getGifts()
                                    .get(2)
                                    .getReceiveCount());
        gift3.setName("Gift ccc3");
        pools.add(gift3);

        liveWish.setGifts(pools);

        mLiveWishView.setLiveWish(liveWish);

        // giftAdapter is created in initListeners, so this handler needs that setup to have run
        // first.
        giftAdapter.setNewDiffData(new WishPoolDataDiffImpl(pools));
    }

    /**
     * data diff update
     */
    public void addItem2(View view) {
        List<WishPoolGift> pools = new ArrayList<>();
        LiveWish           liveWish = new LiveWish();

        WishPoolGift gift1 = new WishPoolGift();
        gift1.setGid(1);
        gift1.setIconUrl("https://cdn.example/meta/1648804740181_1.png");
        gift1.setWishCount(10);
        gift1.setReceiveCount(this.liveWish.getGifts().get(0).getReceiveCount());
        gift1.setName("Gift C1");
        pools.add(gift1);

        WishPoolGift gift2 = new WishPoolGift();
        gift2.setGid(2);
        gift2.setIconUrl("https://cdn.example/meta/1632813848356_Perfume.png");
        gift2.setWishCount(5);
        // Same pattern as addItem1 but for the second gift: it starts at 0, so the first click
        // pushes 1.
        gift2.setReceiveCount(this.liveWish.getGifts().get(1).getReceiveCount() + 1);
        this.liveWish.getGifts().get(1).setReceiveCount(this.liveWish.getGifts().get(1).getReceiveCount() + 1);
        gift2.setName("Gift B2");
        pools.add(gift2);

        WishPoolGift gift3 = new WishPoolGift();
        gift3.setGid(3);
        gift3.setIconUrl("https://cdn.example/meta/1632813848356_Perfume.png");
        gift3.setWishCount(8);
        gift3.setReceiveCount(this.liveWish.getGifts().get(2).getReceiveCount());
        gift3.setName("Gift ccc3");
        pools.add(gift3);

        liveWish.setGifts(pools);

        mLiveWishView.setLiveWish(liveWish);

        giftAdapter.setNewDiffData(new WishPoolDataDiffImpl(pools));
    }

    /**
     * data update
     */
    public void changeData(View view) {
        // Pushes only the first two gifts, so the third disappears from the view and the adapter;
        // the seeded state still has three, so a later addItem1 or addItem2 brings it back.
        List<WishPoolGift> pools = new ArrayList<>();
        LiveWish           liveWish = new LiveWish();

        WishPoolGift gift1 = new WishPoolGift();
        gift1.setGid(1);
        gift1.setIconUrl("https://cdn.example/meta/1648804740181_1.png");
        gift1.setWishCount(10);
        gift1.setReceiveCount(this.liveWish.getGifts().get(0).getReceiveCount());
        gift1.setName("Gift C1");
        pools.add(gift1);

        WishPoolGift gift2 = new WishPoolGift();
        gift2.setGid(2);
        gift2.setIconUrl("https://cdn.example/meta/1632813848356_Perfume.png");
        gift2.setWishCount(5);
        gift2.setReceiveCount(this.liveWish.getGifts().get(1).getReceiveCount() + 1);
        // This shares the second gift's counter with addItem2, so clicks on either handler keep
        // counting from the same value.
        this.liveWish.getGifts().get(1).setReceiveCount(this.liveWish.getGifts().get(1).getReceiveCount() + 1);
        gift2.setName("Gift B2");
        pools.add(gift2);

        liveWish.setGifts(pools);

        mLiveWishView.setLiveWish(liveWish);

        giftAdapter.setNewDiffData(new WishPoolDataDiffImpl(pools));
    }

    /**
     * open the turntable screen
     */
    public void changeId(View view) {
        TurntableActivity.Companion.start(this, 0, false);
    }

    public void addDataFirst(View view) {

    }

    /**
     * 初始化监听
     */
    @Override
    protected void initListeners() {
        // The fields bound by ButterKnife stay null until this runs.
        ButterKnife.bind(this);
        mLiveWishView.setAnchor(false);
        mLiveWishView.setLivingId(1000L);
        // Gifts are laid out in a horizontal, non-reversed list.
        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        giftAdapter = new WishPoolUserGiftAdapter();
        // Combo events from adapter items are ignored on this screen.
        giftAdapter.setListenerAction(new WishPoolUserGiftAdapter.ComboActionListener() {
            @Override
            public void onComboSend(int maxCombo, int validCombo, WishPoolGift wish) {
            }

            @Override
            public void onComboEnd() {
            }
        });
        mRv.setAdapter(giftAdapter);

        // A click shows the combo view; the combo listener only logs when it starts and hides.
        mcbv.setOnClickListener(view -> onComboClick(view));
        mcbv.setOnComboListener(new ComboView2.OnComboListener() {
            @Override
            public void onStart() {
                Logger2.logDebug("ComboView2", "onComboStarted");
            }

            @Override
            public void onHide() {
                Logger2.logDebug("ComboView2", "onComboFinished");
            }
        });
    }

    private void onComboClick(View view) {
        mcbv.show();
    }

    /**
     * 获取布局的id
     *
     * @return 布局的id
     */
    @Override
    protected int getLayoutId() {
        // This layout must contain livewishview, rv and combo_view, or binding fails with
        // IllegalStateException.
        return R.layout.test;
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {

    }
}
