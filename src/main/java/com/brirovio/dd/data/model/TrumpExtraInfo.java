package com.brirovio.dd.data.model;

import java.util.List;

/**
 * Extra info of the trumpet item: the price of each kind of trumpet.
 */
public class TrumpExtraInfo extends BaseItemsExtraInfo {
    private List<Item> extraInfo;

    public List<Item> getExtraInfo() {
        return extraInfo;
    }

    public static class Item {
        private LiveItems pid;
        private int price;

        public LiveItems getPid() {
            return pid;
        }

        public int getPrice() {
            return price;
        }
    }
}
