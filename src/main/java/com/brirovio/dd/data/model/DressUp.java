package com.brirovio.dd.data.model;

import java.util.List;

/**
 * One category of the dress-up main page with its items.
 */
public class DressUp {
    private DressUpCategory category;
    private List<DressUpList> list;

    public DressUpCategory getCategory() {
        return category;
    }

    public List<DressUpList> getList() {
        return list;
    }

    /**
     * Item rarity; DressUpList.getQuality() holds one of these names.
     */
    public enum Quality {
        SSR,
        SR,
        R,
        N
    }

    /**
     * A list filter: the rarities go to the request's sign list, the currencies to its sys list,
     * each by id. name() is the text shown for it.
     */
    public static final class Filter {
        public static final Filter N = new Filter("N", "N");
        public static final Filter R = new Filter("R", "R");
        public static final Filter SR = new Filter("SR", "SR");
        public static final Filter SSR = new Filter("SSR", "SSR");
        public static final Filter Diamonds = new Filter("JEWEL", "Diamonds");
        public static final Filter GoldBeans = new Filter("BEAN", "Gold Beans");

        private final String id;
        private final String name;

        private Filter(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String name() {
            return name;
        }
    }
}
