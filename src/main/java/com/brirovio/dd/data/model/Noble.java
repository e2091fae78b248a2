/*
 * Builds a level entry in code rather than from JSON. It pairs a Level constant with an icon int,
 * an optional list of NobleEquity and an enable int. The Parcel constructor rebuilds the nested
 * equities through NobleEquity.CREATOR and the level from its ordinal. The nested Level enum takes
 * its display names from string resources via MainApplication.getInstance() when the enum class
 * first loads. Those names therefore reflect the locale at that moment and are not refreshed
 * afterwards.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dream.like.lite.R;
import com.brirovio.dd.MainApplication;

import java.util.List;

/**
 * Noble level with its icon and equities. The parcel carries icon, equity list, enable,
 * selected and level, in that order.
 */
public class Noble implements Parcelable {

    private Level mNobleName;

    private int mNobleIcon;

    private List<NobleEquity> mList;

    /**
     * An int rather than a boolean; nothing in this class interprets its values.
     */
    private int mEnable;

    /**
     * No constructor takes it, so it starts false. Only setSelected and the parcel change it.
     */
    private boolean mSelected;

    /**
     * Leaves mList null, so getList callers must handle null. writeToParcel then writes a null
     * typed list, which createTypedArrayList reads back as null.
     */
    public Noble(Level nobleName, int nobleIcon, int enable) {
        mNobleName = nobleName;
        mNobleIcon = nobleIcon;
        mEnable = enable;
    }

    public Noble(Level nobleName, int nobleIcon, List<NobleEquity> list, int enable) {
        mNobleName = nobleName;
        mNobleIcon = nobleIcon;
        mList = list;
        mEnable = enable;
    }

    protected Noble(Parcel in) {
        mNobleIcon = in.readInt();
        mList = in.createTypedArrayList(NobleEquity.CREATOR);
        mEnable = in.readInt();
        mSelected = in.readByte() != 0;
        // The level travels as its ordinal, with -1 standing for null. For example, noble3 is
        // written as 2 and read back as Level.values()[2].
        int level = in.readInt();
        mNobleName = level == -1 ? null : Level.values()[level];
    }

    public int getEnable() {
        return mEnable;
    }

    public List<NobleEquity> getList() {
        return mList;
    }

    public int getNobleIcon() {
        return mNobleIcon;
    }

    public Level getNobleName() {
        return mNobleName;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setEnable(int enable) {
        this.mEnable = enable;
    }

    public void setList(List<NobleEquity> list) {
        this.mList = list;
    }

    public void setNobleIcon(int nobleIcon) {
        this.mNobleIcon = nobleIcon;
    }

    public void setNobleName(Level nobleName) {
        this.mNobleName = nobleName;
    }

    public void setSelected(boolean selected) {
        this.mSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mNobleIcon);
        dest.writeTypedList(mList);
        dest.writeInt(mEnable);
        dest.writeByte((byte) (mSelected ? 1 : 0));
        dest.writeInt(mNobleName == null ? -1 : mNobleName.ordinal());
    }

    public static final Creator<Noble> CREATOR = new Creator<Noble>() {
        @Override
        public Noble createFromParcel(Parcel in) {
            return new Noble(in);
        }

        @Override
        public Noble[] newArray(int size) {
            return new Noble[size];
        }
    };

    public enum Level {
        noble1(MainApplication.getInstance().getString(R.string.knight), 0),
        noble2(MainApplication.getInstance().getString(R.string.lord), 1),
        noble3(MainApplication.getInstance().getString(R.string.baron), 2),
        noble4(MainApplication.getInstance().getString(R.string.viscount), 3),
        noble5(MainApplication.getInstance().getString(R.string.count), 4),
        noble6(MainApplication.getInstance().getString(R.string.marquis), 5),
        noble7(MainApplication.getInstance().getString(R.string.duke), 6),
        noble8(MainApplication.getInstance().getString(R.string.king), 7);

        /**
         * id holds the localized display name, not a lookup key. code equals the ordinal for every
         * constant listed, 0 through 7.
         */
        public String id;
        public int code;

        Level(String id, int code) {
            this.id = id;
            this.code = code;
        }

    }
}
