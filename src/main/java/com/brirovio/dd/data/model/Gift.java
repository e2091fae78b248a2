/*
 * A gift panel entry that callers can build and edit through setters, and pass between screens as
 * a Parcelable. writeToParcel and the Parcel constructor handle all ten fields in one fixed order,
 * so a new field must be added at the same position in both.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A gift of the gift panel. count is the number held in the bag; loopId and lastComboTime track
 * the running combo.
 */
public class Gift implements Parcelable {
    private long gid;
    private String name;
    private String iconUrl;
    private String tag;
    private long price;
    private boolean pathGift;
    private long count;
    private int gIftType;
    /**
     * A boxed Long so it can be null; writeValue and readValue carry a null across the Parcel,
     * which writeLong could not.
     */
    private Long loopId;
    private long lastComboTime;

    /**
     * Lets a caller build a gift field by field through the setters; any field left unset stays 0,
     * false or null.
     */
    public Gift() {
    }

    /**
     * Reads must match writeToParcel's order exactly. For example, reading count before price
     * would silently swap the two longs.
     */
    protected Gift(Parcel in) {
        gid = in.readLong();
        name = in.readString();
        iconUrl = in.readString();
        tag = in.readString();
        price = in.readLong();
        pathGift = in.readByte() != 0;
        count = in.readLong();
        gIftType = in.readInt();
        // readValue returns the boxed Long, or null when writeValue stored null.
        loopId = (Long) in.readValue(Long.class.getClassLoader());
        lastComboTime = in.readLong();
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTag() {
        return tag;
    }

    public long getPrice() {
        return price;
    }

    public boolean isPathGift() {
        return pathGift;
    }

    /** Path gifts are drawn before sending, so only the others get the quick-send view. */
    public boolean showQuicklySendView() {
        return !pathGift;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public int getGIftType() {
        return gIftType;
    }

    public void setGIftType(int gIftType) {
        this.gIftType = gIftType;
    }

    public Long getLoopId() {
        return loopId;
    }

    public void setLoopId(Long loopId) {
        this.loopId = loopId;
    }

    public long getLastComboTime() {
        return lastComboTime;
    }

    public void setLastComboTime(long lastComboTime) {
        this.lastComboTime = lastComboTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(gid);
        dest.writeString(name);
        dest.writeString(iconUrl);
        dest.writeString(tag);
        dest.writeLong(price);
        // pathGift is written as a byte, 1 or 0, and reads back as true for any nonzero byte.
        dest.writeByte((byte) (pathGift ? 1 : 0));
        dest.writeLong(count);
        dest.writeInt(gIftType);
        dest.writeValue(loopId);
        dest.writeLong(lastComboTime);
    }

    public static final Creator<Gift> CREATOR = new Creator<Gift>() {
        @Override
        public Gift createFromParcel(Parcel in) {
            return new Gift(in);
        }

        @Override
        public Gift[] newArray(int size) {
            return new Gift[size];
        }
    };
}
