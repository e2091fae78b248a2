/*
 * Holds an income, a time, a time unit, and nested Data and Type objects, filled from JSON by Gson
 * and passed between Android components as a Parcelable. The parcel is nested: the outer
 * writeToParcel writes its own longs and string, then calls writeParcelable on Data and Type, and
 * each of those writes its own fields. Each of the three classes has a protected Parcel
 * constructor that reads in the exact order its writeToParcel wrote. Each also has a CREATOR,
 * which Android finds by name to call that constructor.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveRecordData implements Parcelable{

    /**
     * The income and timeUnit values also appear inside Data; Gson fills each copy from its own
     * level of the JSON, so the two are stored separately and may differ.
     */
    @SerializedName("income")
    private long mIncome;

    @SerializedName("time")
    private long mTime;

    @SerializedName("timeUnit")
    private String mTimeUnit;

    @SerializedName("data")
    private Data mData;

    @SerializedName("type")
    private Type mType;

    public static final Creator<LiveRecordData> CREATOR = new Creator<LiveRecordData>() {
        @Override
        public LiveRecordData createFromParcel(Parcel in) {
            return new LiveRecordData(in);
        }

        @Override
        public LiveRecordData[] newArray(int size) {
            return new LiveRecordData[size];
        }
    };

    public Data getData() {
        return mData;
    }

    public long getIncome() {
        return mIncome;
    }

    public long getTime() {
        return mTime;
    }

    public String getTimeUnit() {
        return mTimeUnit;
    }

    public Type getType() {
        return mType;
    }

    public void setData(Data data) {
        mData = data;
    }

    public void setIncome(long income) {
        mIncome = income;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public void setTimeUnit(String timeUnit) {
        mTimeUnit = timeUnit;
    }

    public void setType(Type type) {
        mType = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is income, time, unit, Data, then Type; writeParcelable also stores each
        // nested class name so that readParcelable can find the right creator.
        dest.writeLong(this.mIncome);
        dest.writeLong(this.mTime);
        dest.writeString(this.mTimeUnit);
        dest.writeParcelable(this.mData, flags);
        dest.writeParcelable(this.mType, flags);
    }

    protected LiveRecordData(Parcel in) {
        this.mIncome = in.readLong();
        this.mTime = in.readLong();
        this.mTimeUnit = in.readString();
        // Data and Type are static nested classes whose class loader resolves the stored names,
        // and a null written for either one comes back as null.
        this.mData = in.readParcelable(Data.class.getClassLoader());
        this.mType = in.readParcelable(Type.class.getClassLoader());
    }


    /**
     * Static nested, so it holds no link to an outer LiveRecordData and its CREATOR can build it
     * on its own; with no public constructor, instances come only from Gson or a Parcel.
     */
    public static class Data implements Parcelable{
        @SerializedName("date")
        private String mDate;

        @SerializedName("duration")
        private long mDuration;

        @SerializedName("income")
        private long mIncome;

        @SerializedName("validDate")
        private long mValidDate;

        @SerializedName("timeUnit")
        private String mTimeUnit;

        @SerializedName("bonus")
        private long mBonus;

        @SerializedName("chatGift")
        private long mChatGift;

        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        public long getBonus() {
            return mBonus;
        }

        public long getChatGift() {
            return mChatGift;
        }

        public String getDate() {
            return mDate;
        }

        public long getDuration() {
            return mDuration;
        }

        public long getIncome() {
            return mIncome;
        }

        public String getTimeUnit() {
            return mTimeUnit;
        }

        public long getValidDate() {
            return mValidDate;
        }

        public void setBonus(long bonus) {
            mBonus = bonus;
        }

        public void setChatGift(long chatGift) {
            mChatGift = chatGift;
        }

        public void setDate(String date) {
            mDate = date;
        }

        public void setDuration(long duration) {
            mDuration = duration;
        }

        public void setIncome(long income) {
            mIncome = income;
        }

        public void setTimeUnit(String timeUnit) {
            mTimeUnit = timeUnit;
        }

        public void setValidDate(long validDate) {
            mValidDate = validDate;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Seven values, two strings and five longs, in the order date, duration, income,
            // validDate, unit, bonus, chatGift; the constructor below must match this order.
            dest.writeString(this.mDate);
            dest.writeLong(this.mDuration);
            dest.writeLong(this.mIncome);
            dest.writeLong(this.mValidDate);
            dest.writeString(this.mTimeUnit);
            dest.writeLong(this.mBonus);
            dest.writeLong(this.mChatGift);
        }

        /**
         * Reading a long where a string was written would misalign every later field, so this
         * sequence stays tied to writeToParcel.
         */
        protected Data(Parcel in) {
            this.mDate = in.readString();
            this.mDuration = in.readLong();
            this.mIncome = in.readLong();
            this.mValidDate = in.readLong();
            this.mTimeUnit = in.readString();
            this.mBonus = in.readLong();
            this.mChatGift = in.readLong();
        }
    }

    /**
     * Static nested holder of five nullable strings; the In-suffixed fields map to the separate
     * JSON keys textIn and titleIn.
     */
    public static class Type implements Parcelable{
        @SerializedName("text")
        private String mText;

        @SerializedName("textIn")
        private String mTextIn;

        @SerializedName("title")
        private String mTitle;

        @SerializedName("titleIn")
        private String mTitleIn;

        @SerializedName("icon")
        private String mIcon;

        public static final Parcelable.Creator<Type> CREATOR = new Parcelable.Creator<Type>() {
            @Override
            public Type createFromParcel(Parcel in) {
                return new Type(in);
            }

            @Override
            public Type[] newArray(int size) {
                return new Type[size];
            }
        };

        public String getIcon() {
            return mIcon;
        }

        public String getText() {
            return mText;
        }

        public String getTextIn() {
            return mTextIn;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getTitleIn() {
            return mTitleIn;
        }

        public void setIcon(String icon) {
            mIcon = icon;
        }

        public void setText(String text) {
            mText = text;
        }

        public void setTextIn(String textIn) {
            mTextIn = textIn;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public void setTitleIn(String titleIn) {
            mTitleIn = titleIn;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // All five values are strings, so a wrong order would not fail but would swap texts
            // without notice; the reads below follow text, textIn, title, titleIn, icon.
            dest.writeString(this.mText);
            dest.writeString(this.mTextIn);
            dest.writeString(this.mTitle);
            dest.writeString(this.mTitleIn);
            dest.writeString(this.mIcon);
        }

        /**
         * Null strings survive the round trip, because writeString and readString both carry null.
         */
        protected Type(Parcel in) {
            this.mText = in.readString();
            this.mTextIn = in.readString();
            this.mTitle = in.readString();
            this.mTitleIn = in.readString();
            this.mIcon = in.readString();
        }
    }
}
