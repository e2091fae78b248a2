/*
 * Hosts two ranking tabs, received and sent, in a ViewPager driven by a sliding tab layout.
 * initData builds both SubRankFragment pages for the first country with their mode flags, and
 * wraps them in a RankTabAdapter on the child fragment manager. initViews binds the views, pads
 * the title bar for the status bar and connects the pager to the tabs. The back button finishes
 * the hosting activity.
 */
package com.brirovio.dd.ui.rank.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.flyco.tablayout.SlidingScaleTabLayout;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.rank.adapter.RankTabAdapter;
import com.brirovio.dd.ui.widget.textview.GilroyHeavyItalicTextView;
import com.brirovio.app.util.StatusBarUtils;

import java.util.ArrayList;

public class RankFragment extends BaseFragment {

    @BindView(R.id.rank_tab_sl)
    SlidingScaleTabLayout mTabSl;
    @BindView(R.id.rank_tab_vp)
    ViewPager mPagerVpr;
    @BindView(R.id.rank_country)
    AppCompatTextView mCountryTv;

    private ArrayList<SubRankFragment> subFragments;
    private String[] countries, tabTitles;
    private Unbinder unbinder;

    private RankTabAdapter tabAdapter;

    @Override
    protected void initListeners() {}

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // tabTitles and subFragments are both ordered received first, then sent, so each title
        // lines up with its page.
        tabTitles = new String[]{getString(R.string.tab_rank_received), getString(R.string.tab_rank_sent)};
        countries = new String[]{getString(R.string.indonesia)};

        SubRankFragment rankFragment = SubRankFragment.newInstance();
        SubRankFragment contributionFragment = SubRankFragment.newInstance();
        rankFragment.setCountry(countries[0]);
        rankFragment.setContribution(false);
        contributionFragment.setCountry(countries[0]);
        contributionFragment.setContribution(true);

        subFragments = new ArrayList<>();
        subFragments.add(rankFragment);
        subFragments.add(contributionFragment);


        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        tabAdapter = new RankTabAdapter(getChildFragmentManager(), tabTitles, subFragments);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank;
    }

    @Override
    protected void initViews(View view) {
        unbinder = ButterKnife.bind(this, view);
        StatusBarUtils.setStatusBarPadding(getContext(), view.findViewById(R.id.title_rl));

        mPagerVpr.setAdapter(tabAdapter);
        // An offscreen limit equal to the tab count keeps both pages alive, so switching tabs does
        // not drop a page and its loaded list.
        mPagerVpr.setOffscreenPageLimit(tabTitles.length);
        mTabSl.setTypeface(GilroyHeavyItalicTextView.FONT);
        mTabSl.setViewPager(mPagerVpr);
    }

    @OnClick({
            R.id.rank_iv_back
    })
    void onClick(View view) {
        // Only the back button is registered, so any other id falls through to default and does
        // nothing.
        switch (view.getId()) {
            case R.id.rank_iv_back:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

}
