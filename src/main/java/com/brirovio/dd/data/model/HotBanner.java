/*
 * Wraps a list of banner strings as one item of a multi-type list. getItemType always returns 2,
 * the value the adapter uses to choose this item's layout.
 */
package com.brirovio.dd.data.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class HotBanner implements MultiItemEntity {
    private List<String> mBanners;

    public HotBanner(List<String> banners) {
        mBanners = banners;
    }

    public List<String> getBanners() {
        return mBanners;
    }

    public void setBanners(List<String> banners) {
        mBanners = banners;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
