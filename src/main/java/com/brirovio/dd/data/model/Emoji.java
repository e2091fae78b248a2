/*
 * Pairs an emoji's name with its code point and is Parcelable. writeToParcel writes the name and
 * then the code, and the Parcel constructor reads them back in that order.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One emoji by its code point. The panel's delete cell is named "delete" and has code -1.
 */
public class Emoji implements Parcelable {
    private String name;
    private int code;

    public Emoji(String name, int code) {
        this.name = name;
        this.code = code;
    }

    protected Emoji(Parcel in) {
        name = in.readString();
        code = in.readInt();
    }

    public String getName() {
        return name;
    }

    /**
     * Character.toChars gives two chars (a surrogate pair) for code points above U+FFFF, for
     * example 0x1F600, and one char below that. A negative code such as the delete cell's -1
     * throws IllegalArgumentException.
     */
    public String getUnicode() {
        return new String(Character.toChars(code));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(code);
    }

    public static final Creator<Emoji> CREATOR = new Creator<Emoji>() {
        @Override
        public Emoji createFromParcel(Parcel in) {
            return new Emoji(in);
        }

        @Override
        public Emoji[] newArray(int size) {
            return new Emoji[size];
        }
    };
}
