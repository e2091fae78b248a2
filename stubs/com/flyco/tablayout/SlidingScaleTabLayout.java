// Stand-in for the app's FlycoTabLayout fork (not served; io.github.h07000223:flycoTabLayout is): the served SlidingTabLayout plus tabs from titles alone, a public selection update and a title typeface.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class SlidingScaleTabLayout extends SlidingTabLayout {
    private static final int TEXT_BOLD_WHEN_SELECT = 1;
    private Typeface typeface;

    public SlidingScaleTabLayout(Context context) {
        super(context);
    }

    public SlidingScaleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingScaleTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Tabs for pages that are not this layout's pager: an inner pager of one empty page per
     * title stands behind them, so the served class still moves the selection on clicks and
     * setCurrentTab.
     */
    public void setTitle(final String[] titles) {
        ViewPager pager = new ViewPager(getContext());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        setViewPager(pager, titles);
    }

    /**
     * Marks the tab at position as selected and the others not; -1 leaves none selected.
     */
    public void updateTabSelection(int position) {
        for (int i = 0; i < getTabCount(); i++) {
            boolean isSelect = i == position;
            TextView title = getTitleView(i);
            title.setTextColor(isSelect ? getTextSelectColor() : getTextUnselectColor());
            if (getTextBold() == TEXT_BOLD_WHEN_SELECT) {
                title.getPaint().setFakeBoldText(isSelect);
            }
        }
    }

    /**
     * Kept for the tabs that later calls build, too.
     */
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        applyTypeface();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        applyTypeface();
    }

    private void applyTypeface() {
        if (typeface == null) {
            return;
        }
        for (int i = 0; i < getTabCount(); i++) {
            getTitleView(i).setTypeface(typeface);
        }
    }
}
