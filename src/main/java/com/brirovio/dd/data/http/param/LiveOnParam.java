/*
 * Built with the no-argument constructor and filled through setters, then written by Gson with
 * twelve keys. Fields never set keep Java defaults: the five strings and the tag list stay null,
 * while the four booleans write false and the two ticket prices write 0, so an unset price cannot
 * be told apart from a price of zero.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The secret and ticket fields are set only for a private room.
 */
public class LiveOnParam {
    @SerializedName("streamName")
    private String mStreamName;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("tags")
    private List<String> mTags;
    @SerializedName("coverUrl")
    private String mCoverUrl;
    @SerializedName("remindFans")
    private boolean mRemindFans;
    @SerializedName("coverTagId")
    private String mCoverTagId;
    @SerializedName("checkName")
    private boolean mCheckName;
    /**
     * secret and secret1v1 are two separate flags, each written under its own key, so setting one
     * leaves the other as it was.
     */
    @SerializedName("secret")
    private boolean mSecret;
    @SerializedName("ticketPrice")
    private int mTicketPrice;
    @SerializedName("ticketPriceInPeriod")
    private int mTicketPriceInPeriod;
    @SerializedName("ticketPassphase")
    private String mTicketPassphase;
    @SerializedName("secret1v1")
    private boolean mSecret1v1;

    public void setStreamName(String streamName) {
        mStreamName = streamName;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * The tag list is stored by reference, so later edits to it reach the JSON.
     */
    public void setTags(List<String> tags) {
        mTags = tags;
    }

    public void setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
    }

    public void setRemindFans(boolean remindFans) {
        mRemindFans = remindFans;
    }

    public void setCoverTagId(String coverTagId) {
        mCoverTagId = coverTagId;
    }

    public void setCheckName(boolean checkName) {
        mCheckName = checkName;
    }

    public void setSecret(boolean secret) {
        mSecret = secret;
    }

    public void setTicketPrice(int ticketPrice) {
        mTicketPrice = ticketPrice;
    }

    public void setTicketPriceInPeriod(int ticketPriceInPeriod) {
        mTicketPriceInPeriod = ticketPriceInPeriod;
    }

    public void setTicketPassphase(String ticketPassphase) {
        mTicketPassphase = ticketPassphase;
    }

    public void setSecret1v1(boolean secret1v1) {
        mSecret1v1 = secret1v1;
    }
}
