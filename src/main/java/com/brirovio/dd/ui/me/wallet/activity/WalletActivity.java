/*
 * Wallet screen that hosts WalletFragment in its container and has back and charge record buttons.
 * The caller builds the intent with createIntent. initViews reads the need_ticket flag from it,
 * and initListeners passes that flag to the fragment, so the flag must be read before the fragment
 * is made. The record button opens ChargeRecordActivity and logs an analytics event.
 */
package com.brirovio.dd.ui.me.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.analytics.AnalyticsTracker;
import com.brirovio.dd.analytics.EventType;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.me.wallet.fragment.WalletFragment;
import com.brirovio.app.util.StatusBarUtils;

public class WalletActivity extends BaseActivity {

    private boolean needTicket;
    private Unbinder unbinder;

    /**
     * The flag is stored under "need_ticket", the key that initViews reads back.
     */
    public static Intent createIntent(Context context, boolean needTicket) {
        Intent intent = new Intent(context, WalletActivity.class);
        intent.putExtra("need_ticket", needTicket);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to false when the extra is absent.
            needTicket = intent.getBooleanExtra("need_ticket", false);
        }
    }

    @Override
    protected void initListeners() {
        unbinder = ButterKnife.bind(this);
        StatusBarUtils.setStatusBarPadding(this, findViewById(R.id.title_rl));
        // The tag check stops a recreated activity, whose fragment manager restores the old
        // fragment, from adding a second copy.
        if (getSupportFragmentManager().findFragmentByTag("walletFragment") == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container_fl, WalletFragment.newInstance(needTicket), "walletFragment")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles both views that the binding class wires up, telling them apart by id.
     */
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.record_btn:
                startActivity(new Intent(this, ChargeRecordActivity.class));
                AnalyticsTracker.getInstance().logFirebaseEvent(EventType.MINE_MYWALLET_RECHARGERECORD);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }
}
