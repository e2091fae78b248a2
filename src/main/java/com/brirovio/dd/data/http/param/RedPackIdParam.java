/*
 * Wraps one long id in a public field serialized as redPackId.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class RedPackIdParam {
  @SerializedName("redPackId")
  public long redPackId;

  public RedPackIdParam(long redPackId) {
    this.redPackId = redPackId;
  }

}
