/*
 * Gson target for a PK status reply: a State, a list of PkGrade entries, the self and match
 * grades, and an RtcConfig read from the agoraChannelToken key. It offers getters only, so every
 * value comes from parsing.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PkData {

    @SerializedName("state")
    private State mState;

    @SerializedName("list")
    private List<PkGrade> mList;

    @SerializedName("self")
    private PkGrade mSelfGrade;

    @SerializedName("match")
    private PkGrade mOpponentGrade;

    @SerializedName("agoraChannelToken")
    private RtcConfig mRtcConfig;

    public List<PkGrade> getList() {
        return mList;
    }

    public PkGrade getOpponentGrade() {
        return mOpponentGrade;
    }

    public RtcConfig getRtcConfig() {
        return mRtcConfig;
    }

    public PkGrade getSelfGrade() {
        return mSelfGrade;
    }

    public State getState() {
        return mState;
    }

    /**
     * Gson maps the JSON state string to the constant with the same name. A string that matches
     * none leaves mState null.
     */
    public enum State {
        IDLE, MATCHING, WAIT, PROCESS, SUMMARY, LOOP
    }
}
