/*
 * Gson target for one past PK match seen from the current side: the self and match users, both
 * scores, both give-up flags, a timestamp and a Relation. Fields read from the match keys are
 * stored under opponent names. So getOpponent, getOpponentScore and the opponent give-up methods
 * return the match data.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class PkRecord {

    @SerializedName("self")
    private UserBase mSelf;

    @SerializedName("match")
    private UserBase mOpponent;

    /**
     * Stored as the raw long from the timestamp key, with no unit conversion.
     */
    @SerializedName("timestamp")
    private long mTime;

    @SerializedName("relation")
    private Relation mRelation;

    @SerializedName("selfScore")
    private long mSelfScore;

    @SerializedName("matchScore")
    private long mOpponentScore;

    @SerializedName("selfGiveup")
    private boolean mSelfGiveup;

    @SerializedName("matchGiveup")
    private boolean mOpponentGiveup;

    public UserBase getOpponent() {
        return mOpponent;
    }

    public long getOpponentScore() {
        return mOpponentScore;
    }

    public Relation getRelation() {
        return mRelation;
    }

    public UserBase getSelf() {
        return mSelf;
    }

    public long getSelfScore() {
        return mSelfScore;
    }

    public long getTime() {
        return mTime;
    }

    public boolean isOpponentGiveup() {
        return mOpponentGiveup;
    }

    public boolean isSelfGiveup() {
        return mSelfGiveup;
    }

    /**
     * Returns the same field as isOpponentGiveup, and selfGiveup likewise mirrors isSelfGiveup. A
     * setter change is therefore seen by both readers of a field.
     */
    public boolean opponentGiveup() {
        return mOpponentGiveup;
    }

    public boolean selfGiveup() {
        return mSelfGiveup;
    }

    public void setOpponent(UserBase opponent) {
        this.mOpponent = opponent;
    }

    public void setOpponentGiveup(boolean opponentGiveup) {
        this.mOpponentGiveup = opponentGiveup;
    }

    public void setOpponentScore(long opponentScore) {
        this.mOpponentScore = opponentScore;
    }

    public void setRelation(Relation relation) {
        this.mRelation = relation;
    }

    public void setSelf(UserBase self) {
        this.mSelf = self;
    }

    public void setSelfGiveup(boolean selfGiveup) {
        this.mSelfGiveup = selfGiveup;
    }

    public void setSelfScore(long selfScore) {
        this.mSelfScore = selfScore;
    }

    public void setTime(long time) {
        this.mTime = time;
    }
}
