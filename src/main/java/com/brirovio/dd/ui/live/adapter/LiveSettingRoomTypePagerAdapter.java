/*
 * Serves a fixed list of prebuilt page views to a ViewPager, and each view is also the key object
 * for its page. Pages are attached on first use and never detached, so each view keeps its state
 * while the user swipes.
 */
package com.brirovio.dd.ui.live.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class LiveSettingRoomTypePagerAdapter extends PagerAdapter {

    private List<View> pages;

    public LiveSettingRoomTypePagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A view that already has a parent is not added again, because adding it twice would
        // throw.
        if (pages.get(position).getParent() == null) {
            container.addView(pages.get(position));
        }
        return pages.get(position);
    }

    /**
     * Left empty, so pages stay attached to the container after they scroll away.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }
}
