/*
 * A read-only wrapper around a list of LiveItem entries. Neither class has setters, so every field
 * reads as its Java default (null, 0 or false) until it is filled from outside.
 */
package com.brirovio.dd.data.model;

import java.util.List;

/**
 * The live items the user holds.
 */
public class UserLiveItems {
    /**
     * getDataList returns this list itself, not a copy, so edits a caller makes to it show up
     * here.
     */
    private List<LiveItem> dataList;

    public List<LiveItem> getDataList() {
        return dataList;
    }

    public static class LiveItem {
        private LiveItems pid;
        private String name;
        private String iconUrl;
        private String labelUrl;
        private int count;
        private boolean lock;
        private String jumpUrl;

        public LiveItems getPid() {
            return pid;
        }

        public String getName() {
            return name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getLabelUrl() {
            return labelUrl;
        }

        public int getCount() {
            return count;
        }

        public boolean isLock() {
            return lock;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }
    }
}
