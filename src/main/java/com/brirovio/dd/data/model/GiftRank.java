/*
 * One gift-rank entry that combines a user with its Live and Relation data and a count. It has
 * getters only, with no setters.
 */
package com.brirovio.dd.data.model;

public class GiftRank {
    private UserBase user;
    private Live live;
    private Relation relation;
    private long count;

    public UserBase getUser() {
        return user;
    }

    public Live getLive() {
        return live;
    }

    public Relation getRelation() {
        return relation;
    }

    public long getCount() {
        return count;
    }
}
