/*
 * Pairs a live id and a tid value, serialized under the keys lid and tid.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class PkTargetUserParam {

  @SerializedName("lid")
  private long mLiveId;

  @SerializedName("tid")
  private long mTid;

  public PkTargetUserParam(long liveId, long tid) {
    mLiveId = liveId;
    mTid = tid;
  }
}
