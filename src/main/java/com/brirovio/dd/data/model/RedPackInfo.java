package com.brirovio.dd.data.model;

import java.util.List;

/**
 * The red packs of a live room: the coming red-pack rain, the packs waiting to be opened, and
 * whether the red-pack entry is shown.
 */
public class RedPackInfo {
    public RpRain rpRain;
    public List<RedPackList> redPackList;
    public boolean showRedPack;
}
