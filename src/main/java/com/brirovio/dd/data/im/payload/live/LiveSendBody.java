/*
 * Wraps one outgoing message body, and toString serializes the wrapper to JSON.
 */
package com.brirovio.dd.data.im.payload.live;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * ☆・*・o・LIVE HTML TYPE [❤ 直播间发送消息] o・*・☆
 *
 */

public class LiveSendBody {

    @SerializedName("body")
    private String mBody;

    public LiveSendBody(String body) {
        mBody = body;
    }

    public String getBody() {
        return mBody;
    }

    public void setBody(String body) {
        mBody = body;
    }

    @NonNull
    @Override
    public String toString() {
        // Uses a new Gson on each call. "hi" gives {"body":"hi"}, and a null body gives {},
        // because Gson skips null fields by default.
        return new Gson().toJson(this);
    }
}
