/*
 * Shows a two-level VIP store screen: it loads store data through ShopViewModel, lets the user
 * pick level one or two, shows that level's prices, giveaways, perks and remaining time, and buys
 * or renews the chosen level. Loading runs loadData, loadVipStore, onVipStoreResult and
 * onVipDataLoaded, which stores the response in shopViewModel.vipData and redraws; later reads go
 * to that stored value, not to the response. selectedLevel is the shared state that picks index 0
 * or 1 of the VIP list everywhere. Buying runs showRenewConfirm, onRenewConfirmed, renewVip and
 * onBuyResult, which on success reloads the store. shopViewModel from initViews and the views
 * bound in initListeners must exist before loadData runs.
 */
package com.brirovio.dd.ui.me.vip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.analytics.AnalyticsTracker;
import com.brirovio.dd.analytics.EventType;
import com.brirovio.app.util.StatusBarUtils;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.Vip;
import com.brirovio.dd.data.model.VipData;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.live.dialog.DiamondInsufficientDialog;
import com.brirovio.dd.ui.me.store.CarPreviewDialog;
import com.brirovio.dd.ui.me.store.StoreAlertActivity;
import com.brirovio.dd.ui.me.vip.adapter.VipIconAdapter;
import com.brirovio.dd.ui.me.vip.dialog.BuyVipSuccessfulDialog;
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.MainAvatarView;
import com.brirovio.dd.vm.ShopViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VipActivity extends BaseActivity {

    /**
     * Views injected by ButterKnife.bind in initListeners; they are null before that call and
     * again after unbind in onDestroy.
     */
    @BindView(R.id.vip_items_vip_type_tv)
    AppCompatTextView mVipTypeTv;
    @BindView(R.id.vip_items_exclusive_tv)
    AppCompatTextView mExclusiveTv;
    @BindView(R.id.vip_rv)
    RecyclerView mVipIconRv;
    @BindView(R.id.vip_icon_mav)
    MainAvatarView mAvatarView;
    @BindView(R.id.vip_expires_tip_tv)
    AppCompatTextView mExpiresTv;
    @BindView(R.id.tv_buy)
    AppCompatTextView mActionTv;
    @BindView(R.id.vip_item1_iv)
    AppCompatImageView mItem1Iv;
    @BindView(R.id.vip_item2_iv)
    AppCompatImageView mItem2Iv;
    @BindView(R.id.tv_buy_price)
    AppCompatTextView mBuyPriceTv;


    @BindView(R.id.tv_vip1_day)
    AppCompatTextView mVip1DayTv;
    @BindView(R.id.tv_vip2_day)
    AppCompatTextView mVip2DayTv;
    @BindView(R.id.tv_vip1_price)
    AppCompatTextView mVip1PriceTv;
    @BindView(R.id.tv_vip2_price)
    AppCompatTextView mVip2PriceTv;
    @BindView(R.id.tv_vip1_price_origin)
    AppCompatTextView mVip1PriceOriginTv;
    @BindView(R.id.tv_vip2_price_origin)
    AppCompatTextView mVip2PriceOriginTv;

    /**
     * Containers for the two level choices; refreshUi marks exactly one of them selected, and
     * their clicks go to click.
     */
    @BindView(R.id.llc_vip1)
    LinearLayoutCompat mVip1Llc;
    @BindView(R.id.llc_vip2)
    LinearLayoutCompat mVip2Llc;

    /**
     * Handle returned by ButterKnife.bind; onDestroy calls unbind on it to clear the view fields
     * and listeners.
     */
    private Unbinder unbinder;

    /**
     * Adapter for the perk grid; bindVipIcons replaces its list on every redraw.
     */
    private VipIconAdapter vipIconAdapter;

    private ShopViewModel shopViewModel;
    /**
     * Level shown and bought: vip1 reads index 0 of the VIP list and anything else index 1. Set
     * from the launch intent in initViews and changed by the level clicks.
     */
    private Vip.Level selectedLevel = null;

    @Override
    protected void loadData() {
        loadVipStore();
    }

    /**
     * Stores the data even when the VIP list is null or empty, but then returns before any view is
     * bound, leaving earlier values on screen. Defaults the level to vip1 when none is chosen;
     * when a level already exists, the data is also posted on the default EventBus for other
     * subscribers.
     */
    private void onVipDataLoaded(ApiResponse<VipData> apiResponse) {
        // Set first because bindPriceViews and refreshUi read shopViewModel.vipData, not the
        // response.
        shopViewModel.vipData.setValue(apiResponse.getData());

        List<Vip> vipList = apiResponse.getData().getVips();
        if (vipList == null || vipList.isEmpty()) {
            return;
        }
        if (selectedLevel == null) {
            selectedLevel = Vip.Level.vip1;
        } else {
            EventBus.getDefault().post(apiResponse.getData());
        }
        bindPriceViews();
        refreshUi();
    }

    /**
     * headwear was captured in renewVip before the request, so the success dialog shows the
     * headwear of the level that was bought.
     */
    private void onBuyResult(String headwear, ApiResponse response) {
        if (response.isSuccess()) {
            dismissLoading();
            showBuySuccessDialog(headwear);
            // Reloads the store so the expiry text and the open or renew label reflect the
            // purchase; the reload disables the action button until it answers.
            loadVipStore();
            trackVipPurchase();

        } else if (ResultCode.F_BALANCE == response.getCode()) {
            dismissLoading();
            showDiamondInsufficientDialog();
        } else {
            hideLoadingWithText(response.getLocalizedMessage(), false);
        }
    }

    private void onVipStoreResult(ApiResponse response) {
        if (response.isSuccess()) {
            onVipDataLoaded(response);
        } else {
            hideLoadingWithText(response.getLocalizedMessage(), false);
        }
        // Runs after both outcomes, so a failed load does not leave buying blocked.
        mActionTv.setEnabled(true);
    }

    /**
     * Previews the first giveaway's svga link; showCarPreview drops links that are empty or end in
     * neither svga nor mp4.
     */
    private void previewGiveaway(List<Vip.Giveaway> giveawayList, View v) {
        showCarPreview(giveawayList.get(0).getSvga());
    }

    /**
     * Used when a single giveaway sits in the second image slot; it also previews entry 0.
     */
    private void previewGiveawaySvga(List<Vip.Giveaway> giveawayList, View v) {
        showCarPreview(giveawayList.get(0).getSvga());

    }

    /**
     * Dismisses first, then buys the Vip captured when the dialog was built, not whatever level is
     * selected now.
     */
    private void onRenewConfirmed(ConfirmDialog dialog, Vip current, View view) {
        dialog.dismissAllowingStateLoss();
        renewVip(current);
        AnalyticsTracker.getInstance().logFirebaseEvent(EventType.MINE_VIP_RENEW_SURE);
    }

    /**
     * Sends the user to WalletActivity to top up.
     */
    private void onRechargeClick(DiamondInsufficientDialog dialog, View view) {
        dialog.dismissAllowingStateLoss();
        startActivity(new Intent(this, WalletActivity.class));
    }

    /**
     * The action button stays disabled until onVipStoreResult runs, so no purchase starts while the
     * store data is loading.
     */
    private void loadVipStore() {
        mActionTv.setEnabled(false);
        shopViewModel.getVipStore().observe(this, response ->
                onVipStoreResult(response));
    }

    public static Intent createIntent(Context context) {
        return createIntentWithIndex(context, 0);
    }

    /**
     * initViews maps 0 to level one and every other value to level two, so 1, 2 or -1 all open on
     * level two.
     */
    public static Intent createIntentWithIndex(Context context, int index) {
        Intent intent = new Intent(context, VipActivity.class);
        intent.putExtra("index", index);
        return intent;
    }

    /**
     * Returns without drawing when no Vip exists for the selected level, e.g. before data loads or
     * when the list has one entry and level two is picked. Otherwise redraws the level toggles,
     * the avatar with the level's headwear, the buy price, giveaways, perk grid and expiry.
     */
    private void refreshUi() {

        Vip currentVip = getCurrentVip();
        if (currentVip == null) {
            return;
        }

        // vipData holds a value here because getCurrentVip just returned a Vip read from it.
        UserBase myUserBase = shopViewModel.vipData.getValue().getMine();

        mVip1Llc.setSelected(selectedLevel == Vip.Level.vip1);
        mVip2Llc.setSelected(selectedLevel == Vip.Level.vip2);

        mAvatarView.setAvatar(myUserBase.getAvatar(), currentVip.getHeadwear());

        mBuyPriceTv.setText(String.valueOf(currentVip.getScene().getJewel()));

        bindGiveaways(currentVip);
        bindVipIcons();
        bindExpireTime(currentVip);
    }

    /**
     * Leaves everything unchanged, even the level title, when the level has no giveaways. With two
     * or more, only the first two show: names joined by "/", the first icon in slot one with a
     * preview and the second in slot two with a click that does nothing. With one, slot one is
     * cleared and the sole icon goes to slot two, which previews it.
     */
    @SuppressLint("SetTextI18n")
    private void bindGiveaways(Vip currentVip) {
        List<Vip.Giveaway> list = currentVip.getGiveaways();
        if (list == null || list.isEmpty()) {
            return;
        }

        if (list.size() > 1) {
            mExclusiveTv.setText(list.get(0).getName() + "/" + list.get(1).getName());
            GlideImageUtils.loadInto(this, list.get(0).getIcon(), mItem1Iv);
            GlideImageUtils.loadInto(this, list.get(1).getIcon(), mItem2Iv);
            mItem1Iv.setOnClickListener(v -> previewGiveaway(list, v));
            mItem2Iv.setOnClickListener(v -> { });
        } else {
            mExclusiveTv.setText(list.get(0).getName());
            mItem1Iv.setImageResource(0);
            mItem1Iv.setOnClickListener(v -> { });
            GlideImageUtils.loadInto(this, list.get(0).getIcon(), mItem2Iv);
            mItem2Iv.setOnClickListener(v -> previewGiveawaySvga(list, v));
        }

        // The suffix is appended to the names just set above, so it must follow them; a second
        // call rebuilds from the names and does not repeat the suffix.
        if (selectedLevel == Vip.Level.vip1) {
            mVipTypeTv.setText(R.string.vip1);
            mExclusiveTv.setText(mExclusiveTv.getText().toString() + "(13/14)");
        } else if (selectedLevel == Vip.Level.vip2) {
            mVipTypeTv.setText(R.string.vip2);
            mExclusiveTv.setText(mExclusiveTv.getText().toString() + "(14/14)");
        }
    }

    /**
     * A null or zero expiry hides the tip and labels the button open. A future expiry shows whole
     * days left and labels it renew; a past expiry is handled like a null one.
     */
    private void bindExpireTime(Vip currentVip) {
        Long expireTime = currentVip.getExpireTime();
        if (expireTime == null || expireTime == 0L) {
            mExpiresTv.setVisibility(View.GONE);
            mActionTv.setText(R.string.open_vip);
        } else {
            long left = expireTime - System.currentTimeMillis();
            if (left > 0) {
                mExpiresTv.setVisibility(View.VISIBLE);
                // Integer division truncates: 3.5 days left is 302,400,000 ms / 86,400,000, shown
                // as 3, and anything under a day shows 0.
                long leftDays = left / (1000 * 60 * 60 * 24);
                mExpiresTv.setText(String.format(getString(R.string.vip_valid_date_tips), leftDays));
                mExpiresTv.requestFocus();
                mActionTv.setText(R.string.renew_vip);
            } else {
                mExpiresTv.setVisibility(View.GONE);
                mExpiresTv.setVisibility(View.GONE);
                mActionTv.setText(R.string.open_vip);
            }
        }
    }

    /**
     * Both levels list 14 perks in the same order; level two swaps the drawables for upgrade,
     * defence, follow limit, ticket discount and recommend card, and labels the defence perk
     * advanced_defence. In the 3-column grid set in initListeners, 14 items fill four rows plus
     * two. selectedLevel must be non-null, since a switch on a null enum throws
     * NullPointerException.
     */
    private void bindVipIcons() {
        List<VipIconAdapter.IconItem> datas = new ArrayList<>();
        switch (selectedLevel) {
            case vip1:
                datas.add(new VipIconAdapter.IconItem(R.string.exclusive_medal, R.drawable.ic_vip_medal));
                datas.add(new VipIconAdapter.IconItem(R.string.exclusive_bubbles, R.drawable.ic_vip_bubbles));
                datas.add(new VipIconAdapter.IconItem(R.string.entry_effect, R.drawable.ic_vip_entry_effect));
                datas.add(new VipIconAdapter.IconItem(R.string.exclusive_gift, R.drawable.ic_vip_exclusive_gift));
                datas.add(new VipIconAdapter.IconItem(R.string.profile_decoration, R.drawable.ic_vip_profile_decoration));
                datas.add(new VipIconAdapter.IconItem(R.string.exclusive_seat, R.drawable.ic_vip_exclusive_seat));
                datas.add(new VipIconAdapter.IconItem(R.string.quick_upgrade, R.drawable.ic_vip_quick_upgrade2));
                datas.add(new VipIconAdapter.IconItem(R.string.gift_effect, R.drawable.ic_vip_gift_effect));
                datas.add(new VipIconAdapter.IconItem(R.string.kicking_defence, R.drawable.ic_vip1_kick_defence));
                datas.add(new VipIconAdapter.IconItem(R.string.follow_limit, R.drawable.ic_vip_follow_limit2));
                datas.add(new VipIconAdapter.IconItem(R.string.vip_car, R.drawable.ic_vip_car));
                datas.add(new VipIconAdapter.IconItem(R.string.ticket_discount, R.drawable.ic_vip1_ticket_dis));
                datas.add(new VipIconAdapter.IconItem(R.string.free_chat, R.drawable.ic_vip_free_chat));
                datas.add(new VipIconAdapter.IconItem(R.string.recommend_card, R.drawable.ic_vip_rec_card_g));
                break;
            case vip2:
                datas.add(new VipIconAdapter.IconItem(R.string.exclusive_medal, R.drawable.ic_vip_medal));
                datas.add(new VipIconAdapter.IconItem(R.string.exclusive_bubbles, R.drawable.ic_vip_bubbles));
                datas.add(new VipIconAdapter.IconItem(R.string.entry_effect, R.drawable.ic_vip_entry_effect));
                datas.add(new VipIconAdapter.IconItem(R.string.exclusive_gift, R.drawable.ic_vip_exclusive_gift));
                datas.add(new VipIconAdapter.IconItem(R.string.profile_decoration, R.drawable.ic_vip_profile_decoration));
                datas.add(new VipIconAdapter.IconItem(R.string.exclusive_seat, R.drawable.ic_vip_exclusive_seat));
                datas.add(new VipIconAdapter.IconItem(R.string.quick_upgrade, R.drawable.ic_vip_quick_upgrade3));
                datas.add(new VipIconAdapter.IconItem(R.string.gift_effect, R.drawable.ic_vip_gift_effect));
                datas.add(new VipIconAdapter.IconItem(R.string.advanced_defence, R.drawable.ic_vip2_kick_defence));
                datas.add(new VipIconAdapter.IconItem(R.string.follow_limit, R.drawable.ic_vip_follow_limit3));
                datas.add(new VipIconAdapter.IconItem(R.string.vip_car, R.drawable.ic_vip_car));
                datas.add(new VipIconAdapter.IconItem(R.string.ticket_discount, R.drawable.ic_vip2_ticket_dis));
                datas.add(new VipIconAdapter.IconItem(R.string.free_chat, R.drawable.ic_vip_free_chat));
                datas.add(new VipIconAdapter.IconItem(R.string.recommend_card, R.drawable.ic_vip_rec_card));
                break;
        }
        vipIconAdapter.setNewData(datas);
    }

    /**
     * Uses selectedLevel as it is when the purchase answers.
     */
    private void showBuySuccessDialog(String headwear) {
        new BuyVipSuccessfulDialog(selectedLevel, headwear).show(getSupportFragmentManager(),
                "BuyVipSuccessfulDialog");
    }

    /**
     * Passes the link as the first argument when it ends in svga and as the second when it ends in
     * mp4, with empty strings elsewhere; an empty link or one like "car.png" opens nothing. Only
     * the raw suffix is checked, so "x.svga" and "xsvga" both count.
     */
    private void showCarPreview(String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        boolean showSvga = link.endsWith("svga");
        boolean showMp4 = link.endsWith("mp4");
        if (!showSvga && !showMp4) {
            return;
        }
        CarPreviewDialog.newInstance(showSvga ? link : "",
                showMp4 ? link : "", "")
                .show(getSupportFragmentManager(), "CarPreviewDialog");
    }

    /**
     * Serves both first purchase and renewal; the message is filled with the current level's price
     * and days, and cancel only dismisses and logs.
     */
    private void showRenewConfirm() {
        Vip current = getCurrentVip();
        if (current == null) {
            return;
        }
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(String.format(getString(R.string.renew_vip_confirm), current.getScene().getJewel(), current.getScene().getDays()));
        dialog.setCancelListener(v -> {
            dialog.dismissAllowingStateLoss();
            AnalyticsTracker.getInstance().logFirebaseEvent(EventType.MINE_VIP_RENEW_CANCEL);
        });
        dialog.setOkListener(v -> onRenewConfirmed(dialog, current, v));
        dialog.show(getSupportFragmentManager(), "confirmDialog");
    }

    private void showDiamondInsufficientDialog() {
        DiamondInsufficientDialog dialog = new DiamondInsufficientDialog();
        dialog.setCancelListener(v -> dialog.dismissAllowingStateLoss());
        // Recharge leads to the wallet through onRechargeClick; cancel only dismisses.
        dialog.setRechargeListener(v -> onRechargeClick(dialog, v));
        dialog.show(getSupportFragmentManager(), "diamondInsufficientDialog");
    }

    /**
     * Records the general VIP event, then one per-level event chosen by selectedLevel.
     */
    private void trackVipPurchase() {
        AnalyticsTracker.getInstance().recordEvent(EventType.USER_VIP);
        switch (selectedLevel) {
            case vip1:
                AnalyticsTracker.getInstance().logFirebaseEvent(EventType.VIP_GOLD_PURCHASE);
                break;
            case vip2:
                AnalyticsTracker.getInstance().logFirebaseEvent(EventType.VIP_PLATINUM_PURCHASE);
                break;

        }
    }

    /**
     * Reads both levels whatever selectedLevel is, so both price cards fill at once. If get(1)
     * fails, vip1 is already set and only the first card is bound; a failure at get(0) leaves both
     * cards unchanged.
     */
    private void bindPriceViews() {
        Vip vip1 = null;
        Vip vip2 = null;

        try {
            vip1 = shopViewModel.vipData.getValue().getVips().get(0);
            vip2 = shopViewModel.vipData.getValue().getVips().get(1);
        } catch (Exception ignored) {
            // fewer levels than expected: bind whatever was read
        }

        // the origin price is 1.2 times the current one and shown struck through
        if (vip1 != null) {
            mVip1DayTv.setText(String.format(getString(R.string.vip_days), vip1.getScene().getDays()));
            mVip1PriceTv.setText(String.valueOf(vip1.getScene().getJewel()));
            // For a price of 50 the struck-through figure is 50 × 1.2 = 60, printed as a decimal
            // number.
            mVip1PriceOriginTv.setText(String.valueOf(vip1.getScene().getJewel() * 1.2f));
            // setFlags replaces all paint flags, so anti-aliasing has to be turned back on right
            // after.
            mVip1PriceOriginTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mVip1PriceOriginTv.getPaint().setAntiAlias(true);
        }

        if (vip2 != null) {
            mVip2DayTv.setText(String.format(getString(R.string.vip_days), vip2.getScene().getDays()));
            mVip2PriceTv.setText(String.valueOf(vip2.getScene().getJewel()));
            mVip2PriceOriginTv.setText(String.valueOf(vip2.getScene().getJewel() * 1.2f));
            mVip2PriceOriginTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mVip2PriceOriginTv.getPaint().setAntiAlias(true);
        }
    }

    /**
     * Returns null instead of throwing when vipData is empty, the list is null or too short for
     * the chosen index; callers treat null as nothing to show or buy.
     */
    private Vip getCurrentVip() {
        try {
            return shopViewModel.vipData.getValue().getVips().get(selectedLevel == Vip.Level.vip1 ? 0 : 1);
        } catch (Exception ignored) {

        }

        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        shopViewModel = ViewModelProviders.of(this).get(ShopViewModel.class);
        AnalyticsTracker.getInstance().logFirebaseEvent(EventType.VIP_VIEW);
        vipIconAdapter = new VipIconAdapter();

        // The default 0 covers intents without the extra, so they open on level one.
        int index = getIntent().getIntExtra("index", 0);
        selectedLevel = index == 0 ? Vip.Level.vip1 : Vip.Level.vip2;

    }

    @Override
    protected void initListeners() {
        // The view fields become usable from here on; refreshUi and loadVipStore touch them.
        unbinder = ButterKnife.bind(this);
        StatusBarUtils.setStatusBarPadding(this, findViewById(R.id.title_rl));
        StatusBarUtils.setStatusBarPadding(this, findViewById(R.id.nsv));
        mVipIconRv.setLayoutManager(new GridLayoutManager(this, 3));
        vipIconAdapter = new VipIconAdapter();
        vipIconAdapter.bindToRecyclerView(mVipIconRv);

    }

    @OnClick(value = {
            R.id.vip_iv_back,
            R.id.vip_iv_alert
    })
    void onBackClick(View v) {
        switch (v.getId()) {
            case R.id.vip_iv_back:
                finish();
                break;

            case R.id.vip_iv_alert:
                startActivity(StoreAlertActivity.newIntent(this));
                AnalyticsTracker.getInstance().logFirebaseEvent(EventType.VIP_DETAIL_CLICK);
                break;
        }
    }


    @OnClick(value = {
            R.id.llc_vip1,
            R.id.llc_vip2,
            R.id.tv_buy
    })
    void click(View v) {
        // Tapping the level already selected does nothing; a change redraws from the stored
        // vipData without reloading.
        switch (v.getId()) {
            case R.id.llc_vip1:
                if (selectedLevel != Vip.Level.vip1) {
                    selectedLevel = Vip.Level.vip1;
                    refreshUi();
                }
                break;

            case R.id.llc_vip2:
                if (selectedLevel != Vip.Level.vip2) {
                    selectedLevel = Vip.Level.vip2;
                    refreshUi();
                }
                break;

            case R.id.tv_buy:
                // The buy button always goes through the confirm dialog, whether it reads open or
                // renew.
                showRenewConfirm();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Expects a Vip with a scene; the scene code names what is bought. The answer arrives through
     * the observed LiveData, and onBuyResult ends the loading state in each branch.
     */
    public void renewVip(Vip current) {
        showLoading();
        int sceneCode = current.getScene().getCode();
        String headwear = current.getHeadwear();
        shopViewModel.buyVip2(sceneCode).observe(this,
                response -> onBuyResult(headwear, response));
    }
}
