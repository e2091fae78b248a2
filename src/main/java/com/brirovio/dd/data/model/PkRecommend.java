package com.brirovio.dd.data.model;

import java.util.List;

/**
 * Hosts to invite to a PK: friends and nearby hosts.
 */
public class PkRecommend {
    private List<PkGrade> friends;
    private List<PkGrade> nearby;

    public List<PkGrade> getFriends() {
        return friends;
    }

    public List<PkGrade> getNearby() {
        return nearby;
    }
}
