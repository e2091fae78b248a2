package com.brirovio.dd.ui.js;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for postMessage JSON, with type and content fields. It is also Parcelable so that it
 * can be put in a result Intent. The parcel constructor must read the fields in the same order
 * that writeToParcel writes them: type first, then content.
 */
public class JsResponse implements Parcelable {

    @SerializedName("type")
    private String type;
    @SerializedName("content")
    private String content;

    protected JsResponse(Parcel in) {
        type = in.readString();
        content = in.readString();
    }

    public static final Creator<JsResponse> CREATOR = new Creator<JsResponse>() {
        @Override
        public JsResponse createFromParcel(Parcel in) {
            return new JsResponse(in);
        }

        @Override
        public JsResponse[] newArray(int size) {
            return new JsResponse[size];
        }
    };

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(content);
    }
}
