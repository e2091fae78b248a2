/*
 * A Gift with wish-pool counters, kept Parcelable by extending the parent's parcel format: the
 * Gift part is written and read first, then the five fields declared here in a fixed order. A
 * parcel is read by position, so the constructor and writeToParcel must list these fields in the
 * same order, and both must call the parent first.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;

/**
 * A gift in the anchor's wish pool: how many are wished and how many were received. difference is
 * the rise in receiveCount since the list was last shown; selected marks it in the chooser.
 */
public class WishPoolGift extends Gift {
    private int wishCount;
    private int receiveCount;
    private int revenuePrice;
    private int difference;
    private boolean selected;

    /**
     * This no-argument constructor is for callers that build the gift and then set its fields.
     * revenuePrice has no setter, so on this path it stays 0.
     */
    public WishPoolGift() {
    }

    public int getWishCount() {
        return wishCount;
    }

    public void setWishCount(int wishCount) {
        this.wishCount = wishCount;
    }

    public int getReceiveCount() {
        return receiveCount;
    }

    public void setReceiveCount(int receiveCount) {
        this.receiveCount = receiveCount;
    }

    public int getRevenuePrice() {
        return revenuePrice;
    }

    public int getDifference() {
        return difference;
    }

    public void setDifference(int difference) {
        this.difference = difference;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    protected WishPoolGift(Parcel in) {
        super(in);
        wishCount = in.readInt();
        receiveCount = in.readInt();
        revenuePrice = in.readInt();
        difference = in.readInt();
        // selected is sent as one byte, 1 or 0, and any nonzero byte reads as true.
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(wishCount);
        dest.writeInt(receiveCount);
        dest.writeInt(revenuePrice);
        dest.writeInt(difference);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Creator<WishPoolGift> CREATOR = new Creator<WishPoolGift>() {
        @Override
        public WishPoolGift createFromParcel(Parcel in) {
            return new WishPoolGift(in);
        }

        @Override
        public WishPoolGift[] newArray(int size) {
            return new WishPoolGift[size];
        }
    };
}
