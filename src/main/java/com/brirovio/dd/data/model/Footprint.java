/*
 * A visit record that pairs a user with a Live and a Relation, plus a time. Only time can be
 * changed after creation.
 */
package com.brirovio.dd.data.model;

public class Footprint {
    private UserBase user;
    private Live live;
    private Relation relation;
    private long time;

    public UserBase getUser() {
        return user;
    }

    public Live getLive() {
        return live;
    }

    public Relation getRelation() {
        return relation;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
