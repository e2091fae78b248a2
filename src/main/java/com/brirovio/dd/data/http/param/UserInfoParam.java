/*
 * Holds one user id, sent under the JSON key tid rather than uid.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class UserInfoParam {
  @SerializedName("tid")
  private long mUid;

  public UserInfoParam(long uid) {
    mUid = uid;
  }
}
