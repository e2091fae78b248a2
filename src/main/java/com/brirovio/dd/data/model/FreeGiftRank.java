/*
 * One free-gift ranking entry with a user, score and jump url. rank is a String, so nothing here
 * orders entries by it numerically.
 */
package com.brirovio.dd.data.model;

public class FreeGiftRank {
    private String rank;
    private UserBase user;
    private long score;
    private String jumpUrl;

    public String getRank() {
        return rank;
    }

    public UserBase getUser() {
        return user;
    }

    public long getScore() {
        return score;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
