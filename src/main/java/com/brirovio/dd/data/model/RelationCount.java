/*
 * Holds one read-only count, userVisitCount, with no setter.
 */
package com.brirovio.dd.data.model;

public class RelationCount {
    private long userVisitCount;

    public long getUserVisitCount() {
        return userVisitCount;
    }
}
