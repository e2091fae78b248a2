package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.data.model.WishPoolGift;

import java.io.Serializable;
import java.util.List;

/**
 * The anchor's wish pool: sent to save it, returned with the gifts to choose from, and passed
 * to the edit dialog in a Bundle.
 */
public class WishPoolParam implements Serializable {
    @SerializedName("lid")
    private long mLid;
    @SerializedName("auto")
    private boolean mAuto;
    @SerializedName("gifts")
    private List<WishPoolGift> mGifts;

    public long getLid() {
        return mLid;
    }

    public boolean isAuto() {
        return mAuto;
    }

    public List<WishPoolGift> getGifts() {
        return mGifts;
    }

    public void setLid(long lid) {
        mLid = lid;
    }

    public void setAuto(boolean auto) {
        mAuto = auto;
    }

    public void setGifts(List<WishPoolGift> gifts) {
        mGifts = gifts;
    }
}
