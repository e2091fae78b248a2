/*
 * Shows a live-streaming statistics screen with a day page and a month page, each a
 * LiveDataFragment held in a ViewPager. Each page reports its loaded record back through a
 * callback into showRecord, which fills the header's time, income, time-unit label and type icon.
 * Swiping pages or tapping the day and month labels moves the pager and restyles the two labels. A
 * page change also redraws the header from the record that page has cached. initListeners needs
 * the fragments and adapter that initViews builds.
 */
package com.brirovio.dd.ui.me.account.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.data.model.LiveRecordData;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.me.account.adapter.LiveTimeRevenueTabAdapter;
import com.brirovio.dd.ui.me.account.dialog.AnchorTypeDialog;
import com.brirovio.dd.ui.me.account.fragment.LiveDataFragment;
import com.brirovio.app.util.StatusBarUtils;

public class LiveDataActivity extends BaseActivity {

    @BindView(R.id.time_tv)
    AppCompatTextView timeTv;
    @BindView(R.id.tv_effective_live_time_label)
    AppCompatTextView timeUnitTv;
    @BindView(R.id.revenue_tv)
    AppCompatTextView revenueTv;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tv_day)
    AppCompatTextView dayTv;
    @BindView(R.id.tv_month)
    AppCompatTextView monthTv;
    @BindView(R.id.type_iv)
    AppCompatImageView typeIv;
    /**
     * Index equals pager position: 0 is the day page (monthMode false), 1 is the month page
     * (monthMode true).
     */
    private Fragment[] fragments;
    private LiveTimeRevenueTabAdapter tabAdapter;
    /**
     * Type of the last record shown; it drives the icon and the type dialog, and null disables
     * both.
     */
    private LiveRecordData.Type currentType;
    /**
     * Set when views are bound in initListeners and released in onDestroy.
     */
    private Unbinder unbinder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_time_revenue;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Both pages share showRecord as their callback, so whichever page finishes loading writes
        // to the header.
        fragments = new Fragment[]{
                new LiveDataFragment(false, liveRecordData -> showRecord(liveRecordData)),
                new LiveDataFragment(true, liveRecordData -> showRecord(liveRecordData))};
        tabAdapter = new LiveTimeRevenueTabAdapter(getSupportFragmentManager(), fragments);
    }

    @Override
    protected void initListeners() {
        // The annotated view fields stay null until this bind runs, so every view access below
        // depends on it.
        unbinder = ButterKnife.bind(this);
        StatusBarUtils.setStatusBarPadding(this, findViewById(R.id.title_rl));
        viewPager.setAdapter(tabAdapter);
        // A limit equal to the page count (2) keeps both fragments alive, so each keeps its cached
        // record across page switches.
        viewPager.setOffscreenPageLimit(fragments.length);

    }

    private void showRecord(LiveRecordData liveRecordData) {
        // A null record leaves the header showing its previous values.
        if (liveRecordData == null)
            return;
        timeTv.setText("" + liveRecordData.getTime());
        revenueTv.setText(String.valueOf(liveRecordData.getIncome()));
        timeUnitTv.setText(String.format(getString(R.string.effective_live_time), liveRecordData.getTimeUnit()));
        // Overwritten even when the new type is null; in that case the old icon stays but the
        // dialog is disabled.
        currentType = liveRecordData.getType();
        if (currentType != null)
            GlideImageUtils.loadInto(this, currentType.getIcon(), typeIv);
    }

    @Override
    protected void onDestroy() {
        // Detaches the bound listeners and clears the view fields before the activity is torn
        // down.
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Runs on page selection only, whether from a swipe or from setCurrentItem.
     */
    @OnPageChange(R.id.view_pager)
    public void onPageChange(int position) {
        selectTab(position);
    }

    @OnClick({R.id.back_img, R.id.tv_day, R.id.tv_month, R.id.type_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.tv_day:
                // Restyles at once; if the page actually changes, the resulting onPageChange
                // restyles again and refreshes the header.
                updateTabStyle(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_month:
                updateTabStyle(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.type_iv:
                if (currentType != null)
                    AnchorTypeDialog.Companion.newInstance(currentType).showDialog(getSupportFragmentManager());
                break;
        }
    }

    /**
     * The position indexes fragments directly; a page that has not loaded yet returns null, and
     * showRecord then ignores it.
     */
    private void selectTab(int position) {
        updateTabStyle(position);
        showRecord(((LiveDataFragment) fragments[position]).getRecordData());
    }

    /**
     * Index 0 highlights the day label; any other index highlights the month label.
     */
    private void updateTabStyle(int index) {
        if (index == 0) {
            dayTv.setBackgroundResource(R.drawable.shape_action);
            monthTv.setBackgroundResource(R.drawable.shape_round_white_20);
        } else {
            dayTv.setBackgroundResource(R.drawable.shape_round_white_20);
            monthTv.setBackgroundResource(R.drawable.shape_action);
        }
    }
}
