/*
 * Holds one boolean flag, serialized under the JSON key incr.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class IncrParam {
  @SerializedName("incr")
  private boolean incr;

  public IncrParam(boolean incr) {
    this.incr = incr;
  }
}
