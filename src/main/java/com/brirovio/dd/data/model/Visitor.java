/*
 * A read-only visitor summary with total and today counts, plus a list of VisitorUserBase entries,
 * each holding a uid, name, avatar, labels and a time value.
 */
package com.brirovio.dd.data.model;

import java.util.List;

public class Visitor {
    /**
     * The counts are primitive longs, so they read 0 when unset, while the list stays null until
     * filled.
     */
    private long total;
    private long today;
    private List<VisitorUserBase> list;

    public long getTotal() {
        return total;
    }

    public long getToday() {
        return today;
    }

    public List<VisitorUserBase> getList() {
        return list;
    }

    public static class VisitorUserBase {
        private long uid;
        private String name;
        private String avatar;
        private List<String> labelList;
        private long time;

        public long getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public List<String> getLabelList() {
            return labelList;
        }

        public long getTime() {
            return time;
        }
    }
}
