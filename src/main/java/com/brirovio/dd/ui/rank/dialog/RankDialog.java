/*
 * Bottom-sheet dialog with day, week and month ranking tabs for one target. onCreate reads the tid
 * and rank_contribution arguments, then builds the titles and a RankTabAdapter with one
 * DialogRankFragment per period. onCreateView binds the views and attaches that adapter to the
 * pager, and onActivityCreated sizes the window. The segment tabs and the pager drive each other:
 * a tab selection moves the pager, and page changes, forwarded by the generated binding, move the
 * tab.
 */
package com.brirovio.dd.ui.rank.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnPageChange;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.Logger2;
import com.brirovio.dd.data.model.RankPeriod;
import com.brirovio.dd.ui.rank.adapter.RankTabAdapter;
import com.brirovio.dd.ui.rank.fragment.DialogRankFragment;

import java.util.ArrayList;
import java.util.List;

public class RankDialog extends AppCompatDialogFragment {
    @BindView(R.id.rank_sl_tab)
    SegmentTabLayout mTabSl;
    @BindView(R.id.rank_vpr_pager)
    ViewPager mPagerVpr;

    private Unbinder unbinder;
    private long targetId;
    private boolean showContribution;
    private String[] tabTitles;
    private RankTabAdapter tabAdapter;

    /**
     * The fragment order (daily, weekly, monthly) is kept the same as the title order in initTabs.
     */
    private List<Fragment> createFragments() {
        DialogRankFragment fragmentDay = DialogRankFragment.newInstance(targetId, showContribution,
                RankPeriod.DAILY);
        DialogRankFragment fragmentWeek = DialogRankFragment.newInstance(targetId, showContribution,
                RankPeriod.WEEKLY);
        DialogRankFragment fragmentMonth = DialogRankFragment.newInstance(targetId, showContribution,
                RankPeriod.MONTHLY);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(fragmentDay);
        fragments.add(fragmentWeek);
        fragments.add(fragmentMonth);
        return fragments;
    }

    private void initTabs() {
        tabTitles = new String[] {
                getString(R.string.tab_rank_day),
                getString(R.string.tab_rank_week),
                getString(R.string.tab_rank_month)
        };
        // Uses the child fragment manager so the page fragments belong to this dialog.
        tabAdapter = new RankTabAdapter(getChildFragmentManager(), tabTitles, createFragments());
    }

    /**
     * Arguments must have been set; a missing key yields 0 or false from Bundle defaults. Runs in
     * onCreate so tabAdapter and tabTitles exist before onCreateView calls setupViewPager.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        targetId = arguments.getLong("tid");
        showContribution = arguments.getBoolean("rank_contribution");

        initTabs();
    }

    private void setupViewPager() {
        mPagerVpr.setAdapter(tabAdapter);
        // A limit of 3 with three tabs keeps every page's fragment alive, so switching periods
        // does not recreate them.
        mPagerVpr.setOffscreenPageLimit(tabTitles.length);
        mTabSl.setTabData(tabTitles);
        mTabSl.setCurrentTab(0);
        mTabSl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mPagerVpr.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog window exists by this point; it is stretched to full width, made 520 dp tall
        // and anchored to the bottom.
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(520));
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is created, which happens after onCreate.
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = View.inflate(getActivity(), R.layout.dialog_rank, null);
        unbinder = ButterKnife.bind(this, rootView);

        setupViewPager();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnPageChange(R.id.rank_vpr_pager)
    public void onPageChange(int position) {
        mTabSl.setCurrentTab(position);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the dialog with commitAllowingStateLoss so showing it after the host saved its
        // state does not throw. An IllegalStateException from the transaction is logged, and the
        // dialog is then not shown.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Logger2.logError("RankDialog", e.getLocalizedMessage());
        }
    }
}
