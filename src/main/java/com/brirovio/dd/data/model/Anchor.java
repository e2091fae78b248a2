/*
 * Groups a UserBase, a Live and a Relation parsed from JSON with a local selection flag, and
 * serves as one item kind in a multi-type adapter list. Equality and hashing use only the
 * UserBase, so two anchors with the same user compare equal even when their live, relation or
 * selection differ. As a Parcelable it writes live, relation, user base and the flag in that
 * order. This order differs from declaration order and must match the Parcel constructor.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class Anchor implements Parcelable, MultiItemEntity {
    @SerializedName("user")
    private UserBase mUserBase;
    @SerializedName("live")
    private Live mLive;
    @SerializedName("relation")
    private Relation mRelation;

    private boolean mIsSelect;

    public Live getLive() {
        return mLive;
    }

    public Relation getRelation() {
        return mRelation;
    }

    public UserBase getUserBase() {
        return mUserBase;
    }

    public boolean isSelect() {
        return mIsSelect;
    }

    public void setLive(Live live) {
        mLive = live;
    }

    public void setRelation(Relation relation) {
        mRelation = relation;
    }

    public void setSelect(boolean select) {
        mIsSelect = select;
    }

    public void setUserBase(UserBase userBase) {
        mUserBase = userBase;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (!(o instanceof Anchor)) {
            return false;
        }
        Anchor anchor = (Anchor) o;
        anchor.getLive();
        return Objects.equals(anchor.getUserBase(), mUserBase);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal anchors produce equal hash
        // codes.
        return Objects.hash(mUserBase);
    }

    protected Anchor() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getItemType() {
        // Always returns 1, so every Anchor uses the same item type in a MultiItemEntity adapter.
        return 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mLive, flags);
        dest.writeParcelable(this.mRelation, flags);
        dest.writeParcelable(this.mUserBase, flags);
        dest.writeByte(this.mIsSelect ? (byte) 1 : (byte) 0);
    }

    protected Anchor(Parcel in) {
        this.mLive = in.readParcelable(Live.class.getClassLoader());
        this.mRelation = in.readParcelable(Relation.class.getClassLoader());
        this.mUserBase = in.readParcelable(UserBase.class.getClassLoader());
        this.mIsSelect = in.readByte() != 0;
    }

    public static final Creator<Anchor> CREATOR = new Creator<Anchor>() {
        @Override
        public Anchor createFromParcel(Parcel source) {
            return new Anchor(source);
        }

        @Override
        public Anchor[] newArray(int size) {
            return new Anchor[size];
        }
    };
}
