/*
 * Pages a user's follow and fan lists. Position 0 builds a FollowFragment and position 1 a
 * FansFragment, both for the same userId. The page count and the tab titles come from the array
 * passed in.
 */
package com.brirovio.dd.ui.me.info.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brirovio.dd.ui.me.info.fragment.FansFragment;
import com.brirovio.dd.ui.me.info.fragment.FollowFragment;

public class ContactTabAdapter extends FragmentPagerAdapter {

    private String[] titles;

    private long userId;

    public ContactTabAdapter(FragmentManager fm, String[] tabTitles, long userId) {
        super(fm);
        this.titles = tabTitles;
        this.userId = userId;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Only indices 0 and 1 produce a fragment; any other index returns null.
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = FollowFragment.newInstance(userId);
                break;
            case 1:
                fragment = FansFragment.newInstance(userId);
                break;
            default:
                fragment = null;
        }
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
