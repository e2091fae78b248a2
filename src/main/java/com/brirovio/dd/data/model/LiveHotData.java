/*
 * Holds a country string, a tag string, and lists of banners and anchors, which Gson fills from
 * the keys country, tag, bannerList and liveList. The class is not Parcelable. The getters return
 * the stored lists themselves, so any change made through a returned list shows up in this object.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveHotData {
    @SerializedName("country")
    private String mCountry;

    @SerializedName("tag")
    private String mTag;

    @SerializedName("bannerList")
    private List<Banner> mBanners;

    @SerializedName("liveList")
    private List<Anchor> mAnchors;

    public List<Anchor> getAnchors() {
        return mAnchors;
    }

    public List<Banner> getBanners() {
        return mBanners;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getTag() {
        return mTag;
    }

    public void setAnchors(List<Anchor> anchors) {
        mAnchors = anchors;
    }

    public void setBanners(List<Banner> banners) {
        mBanners = banners;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public void setTag(String tag) {
        mTag = tag;
    }
}
