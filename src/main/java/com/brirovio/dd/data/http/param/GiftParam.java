/*
 * Holds a live id, which may be null, and a category id, serialized as lid and categoryId.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class GiftParam {
  @SerializedName("lid")
  private Long mLiveId;

  @SerializedName("categoryId")
  private int mCategoryId;

  public GiftParam(Long liveId, int categoryId) {
    mLiveId = liveId;
    mCategoryId = categoryId;
  }
}
