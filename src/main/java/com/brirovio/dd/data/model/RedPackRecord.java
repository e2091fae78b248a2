package com.brirovio.dd.data.model;

/**
 * A red pack the user sent or received. type is "normal", a full-service type, or "rain".
 */
public class RedPackRecord {
    public long redPackId;
    public String type;
    public String fromUser;
    public long amount;
    public long sentCount;
    public long totalCount;
    public long createTime;
}
