package com.brirovio.dd.data.model;

/**
 * A room in the popularity rank; live is null when the user is not live.
 */
public class RankHotList {
    private int rank;
    private UserBase user;
    private Live live;
    private long count;

    public int getRank() {
        return rank;
    }

    public UserBase getUser() {
        return user;
    }

    public Live getLive() {
        return live;
    }

    public long getCount() {
        return count;
    }
}
