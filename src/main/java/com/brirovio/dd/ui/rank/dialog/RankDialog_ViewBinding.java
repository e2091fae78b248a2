/*
 * Wires RankDialog's tab and pager fields from its root view and registers a page listener that
 * forwards each selected page to onPageChange. unbind clears the fields and removes that listener.
 */
package com.brirovio.dd.ui.rank.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.flyco.tablayout.SegmentTabLayout;

public class RankDialog_ViewBinding implements Unbinder {
    private RankDialog target;

    private View pageView;
    private ViewPager.OnPageChangeListener pageListener;

    @UiThread
    public RankDialog_ViewBinding(RankDialog target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the id is absent or the view is of the wrong type.
        target.mTabSl = Utils.findRequiredViewAsType(source, R.id.rank_sl_tab, "field 'mTabSl'", SegmentTabLayout.class);
        view = Utils.findRequiredView(source, R.id.rank_vpr_pager, "field 'mPagerVpr' and method 'onPageChange'");
        target.mPagerVpr = Utils.castView(view, R.id.rank_vpr_pager, "field 'mPagerVpr'", ViewPager.class);
        pageView = view;
        // Only onPageSelected is forwarded; the scroll callbacks are ignored.
        pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                target.onPageChange(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        ((ViewPager) view).addOnPageChangeListener(pageListener);
    }

    @Override
    @CallSuper
    public void unbind() {
        RankDialog target = this.target;
        // Clearing target first makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabSl = null;
        target.mPagerVpr = null;

        ((ViewPager) pageView).removeOnPageChangeListener(pageListener);
        pageListener = null;
        pageView = null;
    }
}
