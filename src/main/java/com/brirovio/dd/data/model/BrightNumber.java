/*
 * Groups three number slots, noble, super and normal, each a BrightNumberData, with a list of
 * special numbers; every field is read-only.
 */
package com.brirovio.dd.data.model;

import java.util.List;

public class BrightNumber {
    private BrightNumberData nobleId;
    private BrightNumberData superId;
    private BrightNumberData normalId;
    private List<SpecialNumber> specialIdList;

    public BrightNumberData getNobleId() {
        return nobleId;
    }

    public BrightNumberData getSuperId() {
        return superId;
    }

    public BrightNumberData getNormalId() {
        return normalId;
    }

    public List<SpecialNumber> getSpecialIdList() {
        return specialIdList;
    }
}
