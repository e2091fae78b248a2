package com.brirovio.dd.data.model;

import java.util.List;

public class NobleRank {
    private List<NobleRankUser> list;
    private NobleRankUser mine;

    public List<NobleRankUser> getList() {
        return list;
    }

    public NobleRankUser getMine() {
        return mine;
    }
}
