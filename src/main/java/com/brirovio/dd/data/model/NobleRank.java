/*
 * A noble ranking: the ranked users, the caller's own entry in mine, and a separate bannerList of
 * users.
 */
package com.brirovio.dd.data.model;

import java.util.List;

public class NobleRank {
    private List<NobleRankUser> list;
    private NobleRankUser mine;
    private List<NobleRankUser> bannerList;

    public List<NobleRankUser> getList() {
        return list;
    }

    public NobleRankUser getMine() {
        return mine;
    }

    public List<NobleRankUser> getBannerList() {
        return bannerList;
    }
}
