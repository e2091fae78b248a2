/*
 * Store item model that a multi-type list shows through MultiItemEntity and that is passed between
 * components as a Parcelable. Only itemType has a setter, so it alone can change after the object
 * is built, and it picks the row layout. Parceling writes and reads the fields in one fixed order,
 * nested Price values included.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A car, head box or bubble of the store. Item type 0 is a store row, 1 an owned one.
 */
public class Car implements MultiItemEntity, Parcelable {
    private String name;
    private String desc;
    private String icon;
    private String svga;
    private String mp4Url;
    private int codeForVip;
    private long expireTime;
    private boolean use;
    private Price price;
    private List<Price> prices;
    /**
     * Returned by getItemType for the list adapter; it stays 0 unless setItemType changes it.
     */
    private int itemType;

    protected Car(Parcel in) {
        name = in.readString();
        desc = in.readString();
        icon = in.readString();
        svga = in.readString();
        mp4Url = in.readString();
        codeForVip = in.readInt();
        expireTime = in.readLong();
        // The boolean travels as one byte: 1 for true, 0 for false.
        use = in.readByte() != 0;
        // Price's class loader lets the nested Parcelable be rebuilt; a price written as null
        // reads back as null.
        price = in.readParcelable(Price.class.getClassLoader());
        // Pairs with writeTypedList below; a null list written there comes back as null.
        prices = in.createTypedArrayList(Price.CREATOR);
        itemType = in.readInt();
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getSvga() {
        return svga;
    }

    public String getMp4Url() {
        return mp4Url;
    }

    public int getCodeForVip() {
        return codeForVip;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public boolean use() {
        return use;
    }

    public Price getPrice() {
        return price;
    }

    public List<Price> getPrices() {
        return prices;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor field by field, ending with itemType. A new
        // field has to go into the same place in both methods, or every value after it is read
        // into the wrong field.
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(icon);
        dest.writeString(svga);
        dest.writeString(mp4Url);
        dest.writeInt(codeForVip);
        dest.writeLong(expireTime);
        dest.writeByte((byte) (use ? 1 : 0));
        dest.writeParcelable(price, flags);
        dest.writeTypedList(prices);
        dest.writeInt(itemType);
    }

    public static final Creator<Car> CREATOR = new Creator<Car>() {
        @Override
        public Car createFromParcel(Parcel in) {
            return new Car(in);
        }

        @Override
        public Car[] newArray(int size) {
            return new Car[size];
        }
    };
}
