/*
 * A read-only pair of a UserBase and its Relation, both null until filled.
 */
package com.brirovio.dd.data.model;

public class UserRelation {
    private UserBase user;
    private Relation relation;

    public UserBase getUser() {
        return user;
    }

    public Relation getRelation() {
        return relation;
    }
}
