/*
 * An hourly gift ranking: the ranked entries, and the caller's own entry in self.
 */
package com.brirovio.dd.data.model;

import java.util.List;

public class GiftHourRank {
    private List<GiftRank> ranks;
    private GiftRank self;

    public List<GiftRank> getRanks() {
        return ranks;
    }

    public GiftRank getSelf() {
        return self;
    }
}
