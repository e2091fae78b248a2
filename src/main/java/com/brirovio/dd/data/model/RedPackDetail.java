/*
 * Gson target for a red packet's detail: sender head and name, the amount, a list of
 * RedPackDetailList entries and two counts. It can also be passed as a Parcelable. The nested list
 * goes through writeTypedList and is rebuilt with RedPackDetailList.CREATOR, and a null list
 * round-trips as null.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RedPackDetail implements Parcelable {

    @SerializedName("fromUserHead")
    public String head;

    @SerializedName("fromUserName")
    public String name;

    // 红包总金额
    @SerializedName("amount")
    public long amount;

    @SerializedName("list")
    public List<RedPackDetailList> list;

    // 已领取红包个数
    @SerializedName("sentCount")
    public long sentCount;

    // 红包总个数
    @SerializedName("totalCount")
    public long totalCount;

    /**
     * Reads in writeToParcel order. The typed list sits between amount and sentCount, so both
     * sides must keep it at that position.
     */
    protected RedPackDetail(Parcel in) {
        head = in.readString();
        name = in.readString();
        amount = in.readLong();
        list = in.createTypedArrayList(RedPackDetailList.CREATOR);
        sentCount = in.readLong();
        totalCount = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(head);
        dest.writeString(name);
        dest.writeLong(amount);
        dest.writeTypedList(list);
        dest.writeLong(sentCount);
        dest.writeLong(totalCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RedPackDetail> CREATOR = new Creator<RedPackDetail>() {
        @Override
        public RedPackDetail createFromParcel(Parcel in) {
            return new RedPackDetail(in);
        }

        @Override
        public RedPackDetail[] newArray(int size) {
            return new RedPackDetail[size];
        }
    };
}
