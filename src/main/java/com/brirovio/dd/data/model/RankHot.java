package com.brirovio.dd.data.model;

import java.util.List;

/**
 * The popularity rank of live rooms, and the entry of the room asked about.
 */
public class RankHot {
    private RankHotList target;
    private List<RankHotList> list;

    public RankHotList getTarget() {
        return target;
    }

    public List<RankHotList> getList() {
        return list;
    }
}
