/*
 * A free-gift ranking page: the caller's own entry in mine, and the ranked entries in rankList.
 */
package com.brirovio.dd.data.model;

import java.util.List;

public class FreeGiftRankList {
    private FreeGiftRank mine;
    private List<FreeGiftRank> rankList;

    public FreeGiftRank getMine() {
        return mine;
    }

    public List<FreeGiftRank> getRankList() {
        return rankList;
    }
}
