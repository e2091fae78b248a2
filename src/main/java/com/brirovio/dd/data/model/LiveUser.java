package com.brirovio.dd.data.model;

/**
 * A user in a follow, fan or block list, with the live room the user is in, if any.
 */
public class LiveUser {
    private UserBase user;
    private Live live;
    private Relation relation;

    public UserBase getUser() {
        return user;
    }

    public Live getLive() {
        return live;
    }

    public Relation getRelation() {
        return relation;
    }
}
