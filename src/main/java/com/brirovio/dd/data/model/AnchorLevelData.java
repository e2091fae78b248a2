/*
 * Holds level progress data that Gson parses into public fields: experience counts, current and
 * next level numbers, an icon, and two lists of nested RightData and TaskData entries. Each of the
 * three classes is Parcelable with its own CREATOR. The outer writer emits six longs, the icon
 * string, then the two lists as typed lists. The outer Parcel constructor rebuilds each list
 * through the nested CREATOR, so every element follows its own class's write order. None of the
 * three declares a no-argument constructor.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AnchorLevelData implements Parcelable {
    @SerializedName("currentExp")
    public long currentExp;
    @SerializedName("currentLevel")
    public long currentLevel;
    @SerializedName("expToday")
    public long expToday;
    @SerializedName("nextLevel")
    public long nextLevel;
    @SerializedName("nextLevelExp")
    public long nextLevelExp;
    /**
     * Read from its own key, not computed from rightList, so it can differ from that list's size.
     */
    @SerializedName("rightCount")
    public long rightCount;
    @SerializedName("icon")
    public String icon;
    @SerializedName("rightList")
    public List<RightData> rightList;
    @SerializedName("taskList")
    public List<TaskData> taskList;

    protected AnchorLevelData(Parcel in) {
        currentExp = in.readLong();
        currentLevel = in.readLong();
        expToday = in.readLong();
        nextLevel = in.readLong();
        nextLevelExp = in.readLong();
        rightCount = in.readLong();
        icon = in.readString();
        // Rights must come before tasks here, matching writeToParcel; swapping them would feed
        // RightData bytes to the TaskData constructor. A list written as null comes back as null.
        rightList = in.createTypedArrayList(RightData.CREATOR);
        taskList = in.createTypedArrayList(TaskData.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(currentExp);
        dest.writeLong(currentLevel);
        dest.writeLong(expToday);
        dest.writeLong(nextLevel);
        dest.writeLong(nextLevelExp);
        dest.writeLong(rightCount);
        dest.writeString(icon);
        dest.writeTypedList(rightList);
        dest.writeTypedList(taskList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AnchorLevelData> CREATOR = new Creator<AnchorLevelData>() {
        @Override
        public AnchorLevelData createFromParcel(Parcel in) {
            return new AnchorLevelData(in);
        }

        @Override
        public AnchorLevelData[] newArray(int size) {
            return new AnchorLevelData[size];
        }
    };

    /**
     * One entry of rightList, with display text in plain and I18n-keyed forms and the level it
     * requires. Its Parcel layout is the active byte, three strings, id, two more strings, then
     * needLevel, matching the read order in its Parcel constructor.
     */
    public static class RightData implements Parcelable {
        @SerializedName("active")
        public boolean active;
        @SerializedName("describe")
        public String describe;
        @SerializedName("describeI18n")
        public String describeI18n;
        @SerializedName("icon")
        public String icon;
        @SerializedName("id")
        public long id;
        @SerializedName("name")
        public String name;
        @SerializedName("nameI18n")
        public String nameI18n;
        @SerializedName("needLevel")
        public long needLevel;

        protected RightData(Parcel in) {
            // A single byte carries the flag, and any non-zero value reads as true.
            active = in.readByte() != 0;
            describe = in.readString();
            describeI18n = in.readString();
            icon = in.readString();
            id = in.readLong();
            name = in.readString();
            nameI18n = in.readString();
            needLevel = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (active ? 1 : 0));
            dest.writeString(describe);
            dest.writeString(describeI18n);
            dest.writeString(icon);
            dest.writeLong(id);
            dest.writeString(name);
            dest.writeString(nameI18n);
            dest.writeLong(needLevel);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<RightData> CREATOR = new Creator<RightData>() {
            @Override
            public RightData createFromParcel(Parcel in) {
                return new RightData(in);
            }

            @Override
            public RightData[] newArray(int size) {
                return new RightData[size];
            }
        };
    }

    /**
     * One entry of taskList. Its Parcel layout is complete, two strings, exp, icon, id, max, two
     * strings, then bean, and both the constructor and writeToParcel must keep that sequence.
     */
    public static class TaskData implements Parcelable {
        @SerializedName("complete")
        public long complete;
        @SerializedName("describe")
        public String describe;
        @SerializedName("describeI18n")
        public String describeI18n;
        /**
         * This is the only float in these classes, so it must be paired with readFloat and
         * writeFloat; reading it as a long would shift every later field.
         */
        @SerializedName("exp")
        public float exp;
        @SerializedName("icon")
        public String icon;
        @SerializedName("id")
        public long id;
        /**
         * complete and max are read independently, and nothing here limits complete to max.
         */
        @SerializedName("max")
        public long max;
        @SerializedName("name")
        public String name;
        @SerializedName("nameI18n")
        public String nameI18n;
        @SerializedName("bean")
        public long bean;

        protected TaskData(Parcel in) {
            complete = in.readLong();
            describe = in.readString();
            describeI18n = in.readString();
            exp = in.readFloat();
            icon = in.readString();
            id = in.readLong();
            max = in.readLong();
            name = in.readString();
            nameI18n = in.readString();
            bean = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(complete);
            dest.writeString(describe);
            dest.writeString(describeI18n);
            dest.writeFloat(exp);
            dest.writeString(icon);
            dest.writeLong(id);
            dest.writeLong(max);
            dest.writeString(name);
            dest.writeString(nameI18n);
            dest.writeLong(bean);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TaskData> CREATOR = new Creator<TaskData>() {
            @Override
            public TaskData createFromParcel(Parcel in) {
                return new TaskData(in);
            }

            @Override
            public TaskData[] newArray(int size) {
                return new TaskData[size];
            }
        };
    }
}
