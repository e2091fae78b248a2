package com.brirovio.dd.data.model;

import java.util.List;

public class BeansRecordData {
    /**
     * Stays -1 when the response carries no total.
     */
    private long total = -1;
    private List<BeansRecord> list;

    public long getTotal() {
        return total;
    }

    public List<BeansRecord> getList() {
        return list;
    }
}
