/*
 * Gson target for one ranking row with public fields head, name, value, rank and label. Note that
 * rank is a string while value is a long.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class NobleRankUser {

    @SerializedName("head")
    public String head;

    @SerializedName("name")
    public String name;

    @SerializedName("value")
    public long value;

    @SerializedName("rank")
    public String rank;

    @SerializedName("label")
    public String label;
}
