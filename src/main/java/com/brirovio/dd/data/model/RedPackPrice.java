package com.brirovio.dd.data.model;

import java.util.List;

/**
 * The preset red packs, for normal and full-service packs, and the sender's balance.
 */
public class RedPackPrice {
    public List<RedPackPriceInfo> normal;
    public List<RedPackPriceInfo> full;
    public long balance;
}
