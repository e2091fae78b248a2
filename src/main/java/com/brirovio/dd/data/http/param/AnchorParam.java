package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * The anchor id is boxed and passed on as given, so a null id is left out of the JSON.
 */
public class AnchorParam {
    @SerializedName("anchorId")
    private Long mAnchorId;

    public AnchorParam(Long anchorId) {
        mAnchorId = anchorId;
    }
}
