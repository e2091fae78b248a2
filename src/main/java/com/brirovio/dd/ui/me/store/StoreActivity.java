/*
 * Hosts the store screen as three tabs, each a StoreFragment for item type 1, 2 or 3 under the
 * car, headwear and bubble titles. The "mine" extra switches the same screen into the user's own
 * outfits: the title changes and the my-car button is hidden. Tapping that button opens a second
 * copy of this activity in mine mode on top of the store.
 */
package com.brirovio.dd.ui.me.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.live.adapter.CommonTabAdapter;
import com.brirovio.dd.ui.widget.textview.GilroyHeavyItalicTextView;
import com.brirovio.app.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商店
 */
public class StoreActivity extends BaseActivity {
    @BindView(R.id.store_tv_title)
    AppCompatTextView mTitleTv;
    @BindView(R.id.store_tv_my_car)
    AppCompatTextView mMyCarTv;
    @BindView(R.id.store_sl_tab)
    SlidingTabLayout mSlidingBar;
    @BindView(R.id.store_view_pager)
    ViewPager mVp;
    private Unbinder unbinder;
    // 是否是我的背包
    private boolean mine;
    private CommonTabAdapter adapter;

    /**
     * The extra key must match the one read in initViews.
     */
    public static Intent newIntent(Context context, boolean mine) {
        Intent intent = new Intent(context, StoreActivity.class);
        intent.putExtra("mine", mine);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // A missing extra means the full store.
        mine = getIntent().getBooleanExtra("mine", false);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initListeners() {
        // Binding must come first, since every field used below is a bound view; mine must already
        // have been set by initViews.
        unbinder = ButterKnife.bind(this);

        StatusBarUtils.setStatusBarPadding(this, findViewById(R.id.store_rl_title));
        if (mine) {
            mMyCarTv.setVisibility(View.GONE);
            mTitleTv.setText(R.string.my_outfits);
        } else {
            mMyCarTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(R.string.store);
        }

        // Fragment order and title order must line up: index 0 is car, 1 is headwear, 2 is bubble.
        List<Fragment> fragments = new ArrayList<>(3);
        fragments.add(StoreFragment.newInstance(mine, 1));
        fragments.add(StoreFragment.newInstance(mine, 2));
        fragments.add(StoreFragment.newInstance(mine, 3));
        List<String> titles = new ArrayList<>(fragments.size());
        titles.add(getString(R.string.store_car));
        titles.add(getString(R.string.store_headwear));
        titles.add(getString(R.string.store_bubble));
        adapter = new CommonTabAdapter(getSupportFragmentManager(), fragments, titles);
        mVp.setAdapter(adapter);
        // A limit of 3 with three pages keeps every tab alive while switching, so none is rebuilt.
        mVp.setOffscreenPageLimit(fragments.size());
        mSlidingBar.setViewPager(mVp);
        // Runs after setViewPager so that the tab count and title views match the pager's titles.
        for (int i = 0; i < mSlidingBar.getTabCount(); i++) mSlidingBar.getTitleView(i).setTypeface(GilroyHeavyItalicTextView.FONT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.store_iv_back:
                finish();
                break;
            case R.id.store_tv_my_car:// 我的商品
                // In mine mode this button is hidden, so only the full store opens the outfits
                // view.
                startActivity(newIntent(this, true));
                break;
        }
    }
}
