package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

/**
 * LIVE_STAR_MSG payload: a user sent free gifts (stars).
 */
public class FreeGiftMsg extends LiveHtml {

    @SerializedName("user")
    private LiveUser mUser;

    @SerializedName("count")
    private int mCount;

    /**
     * Not sent: the screen builds this html line from the user and the count.
     */
    private transient CharSequence mText;

    public int getCount() {
        return mCount;
    }

    public CharSequence getText() {
        return mText;
    }

    public LiveUser getUser() {
        return mUser;
    }

    public void setText(CharSequence text) {
        mText = text;
    }
}
