package com.brirovio.dd.data.im.payload.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.data.model.WishPoolGift;

import java.util.ArrayList;
import java.util.List;

/**
 * The anchor's wish pool: the wished gifts with their progress, how many viewers gave, and the
 * top supporters. Sent as LIVE_WISH_CHANGE and also part of the room entry data.
 */
public class LiveWish implements Parcelable {

    @SerializedName("gifts")
    private List<WishPoolGift> mGifts;

    @SerializedName("count")
    private int mCount;

    @SerializedName("users")
    private List<WishUser> mUsers;

    @SerializedName("autoWish")
    private boolean mAutoWish;

    public LiveWish() {
    }

    public int getCount() {
        return mCount;
    }

    public List<WishPoolGift> getGifts() {
        return mGifts;
    }

    public List<WishUser> getUsers() {
        return mUsers;
    }

    public boolean isAutoWish() {
        return mAutoWish;
    }

    public void setGifts(List<WishPoolGift> gifts) {
        mGifts = gifts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these in the same order.
        dest.writeList(mGifts);
        dest.writeInt(mCount);
        dest.writeTypedList(mUsers);
        dest.writeByte(mAutoWish ? (byte) 1 : (byte) 0);
    }

    protected LiveWish(Parcel in) {
        mGifts = new ArrayList<>();
        in.readList(mGifts, WishPoolGift.class.getClassLoader());
        mCount = in.readInt();
        mUsers = in.createTypedArrayList(WishUser.CREATOR);
        mAutoWish = in.readByte() != 0;
    }

    public static final Creator<LiveWish> CREATOR = new Creator<LiveWish>() {
        @Override
        public LiveWish createFromParcel(Parcel source) {
            return new LiveWish(source);
        }

        @Override
        public LiveWish[] newArray(int size) {
            return new LiveWish[size];
        }
    };
}
