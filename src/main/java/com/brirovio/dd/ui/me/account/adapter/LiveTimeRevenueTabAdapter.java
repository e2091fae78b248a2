package com.brirovio.dd.ui.me.account.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pages the live data fragments (day, then month); the activity draws the tabs itself.
 */
public class LiveTimeRevenueTabAdapter extends FragmentPagerAdapter {

    private final Fragment[] fragments;

    public LiveTimeRevenueTabAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }
}
