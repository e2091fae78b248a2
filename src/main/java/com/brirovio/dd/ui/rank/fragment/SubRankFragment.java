/*
 * Hosts a segmented tab strip over a pager of three ranking pages (daily, weekly, monthly) that
 * all use one country and one contribution flag. initData reads those two values from the
 * arguments, or from saved state when there are none, and onSaveInstanceState writes them back
 * under the same keys. initViews binds the views and fills the tab titles. lazyLoadData builds the
 * pages and the adapter, and it needs mPagerVpr to be bound already. Selecting a tab moves the
 * pager and a page change moves the tab, which keeps the two in step.
 */
package com.brirovio.dd.ui.rank.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnPageChange;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.brirovio.dd.data.model.RankCountryChangedEvent;
import com.brirovio.dd.data.model.RankPeriod;
import com.brirovio.dd.ui.base.LazyFragment;
import com.brirovio.dd.ui.rank.adapter.RankSubTabAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubRankFragment extends LazyFragment {

    private RankSubTabAdapter pagerAdapter;
    private boolean contribution;
    private String country;
    private String[] tabTitles;
    private Unbinder viewUnbinder;

    /**
     * Called from the binding's onPageSelected, so a swipe moves the segmented tab to the same
     * index.
     */
    @OnPageChange(R.id.sub_rank_vpr_pager)
    public void onPageChange(int position) {
        subRankTab.setCurrentTab(position);
    }

    /**
     * 创建tabFragments
     */
    private List<Fragment> createFragments() {
        // Each page gets the country and flag held at this moment, so later changes to those
        // fields do not reach pages already built. The add order (daily, weekly, monthly) matches
        // tabTitles indices 0 to 2, so a tab position maps straight to a page position.
        List<Fragment> fragments = new ArrayList<>();

        BaseRankFragment daily = BaseRankFragment.newInstance();
        daily.setCountry(this.country);
        daily.setContribution(this.contribution);
        daily.setPeriod(RankPeriod.DAILY);

        BaseRankFragment weekly = BaseRankFragment.newInstance();
        weekly.setCountry(this.country);
        weekly.setContribution(this.contribution);
        weekly.setPeriod(RankPeriod.WEEKLY);

        BaseRankFragment monthly = BaseRankFragment.newInstance();
        monthly.setCountry(this.country);
        monthly.setContribution(this.contribution);
        monthly.setPeriod(RankPeriod.MONTHLY);

        fragments.add(daily);
        fragments.add(weekly);
        fragments.add(monthly);

        return fragments;
    }

    /**
     * Assigned by the binding and set back to null by unbind in onDestroyView.
     */
    @BindView(R.id.sub_rank_vpr_pager)
    ViewPager mPagerVpr;

    @BindView(R.id.sub_rank_tab)
    SegmentTabLayout subRankTab;

    public static SubRankFragment newInstance() {
        return new SubRankFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sub_rank;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        // Without arguments, country and contribution keep whatever the setters gave, or what
        // onSaveInstanceState kept when the fragment is recreated.
        if (bundle != null) {
            country = bundle.getString("country");
            contribution = bundle.getBoolean("rank_contribution");
        } else if (savedInstanceState != null) {
            country = savedInstanceState.getString("country");
            contribution = savedInstanceState.getBoolean("rank_contribution");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones initData reads, so a fragment recreated without arguments gets
        // the same country and flag back.
        outState.putString("country", country);
        outState.putBoolean("rank_contribution", contribution);
    }

    @Override
    protected void initViews(View view) {

        viewUnbinder = ButterKnife.bind(this, view);

        // Titles follow the same order as the pages from createFragments.
        tabTitles = new String[]{getString(R.string.tab_rank_day), getString(R.string.tab_rank_week), getString(R.string.tab_rank_month)};

        subRankTab.setTabData(tabTitles);
        subRankTab.setCurrentTab(0);
        subRankTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The pager's page change then comes back through onPageChange, which sets the
                // same tab index again.
                mPagerVpr.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    protected void lazyLoadData() {
        pagerAdapter = new RankSubTabAdapter(getChildFragmentManager(), createFragments());
        mPagerVpr.setAdapter(pagerAdapter);
        // With three pages, a limit of 3 keeps all of them created while the user switches tabs.
        mPagerVpr.setOffscreenPageLimit(3);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The unbinder stays null if initViews never ran for this view.
        if (null != viewUnbinder) {
            viewUnbinder.unbind();
        }
    }

    /**
     * This only replaces the field. Pages already built keep their own country, and the new value
     * is used when createFragments runs again or when state is saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onRankCountryChanged(RankCountryChangedEvent event) {
        country = event.getCountry();
    }

    public void setContribution(boolean contribution) {
        this.contribution = contribution;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
