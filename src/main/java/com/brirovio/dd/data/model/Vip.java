package com.brirovio.dd.data.model;

import java.util.List;

/**
 * One VIP level on sale: its price scene, giveaways and the current user's expiry.
 */
public class Vip {
    private Long expireTime;
    private String headwear;
    private Scene scene;
    private List<Giveaway> giveaways;

    /**
     * True when the level is the one a car's VIP code (1 or 2) stands for.
     */
    public static boolean isVipMatching(Level level, int codeForVip) {
        return level != null && level.ordinal() == codeForVip;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public String getHeadwear() {
        return headwear;
    }

    public Scene getScene() {
        return scene;
    }

    public List<Giveaway> getGiveaways() {
        return giveaways;
    }

    /**
     * The ordinal is the VIP code: none 0, vip1 1, vip2 2.
     */
    public enum Level {
        none, vip1, vip2
    }

    public static class Scene {
        private int code;
        private int jewel;
        private int days;

        public int getCode() {
            return code;
        }

        public int getJewel() {
            return jewel;
        }

        public int getDays() {
            return days;
        }
    }

    public static class Giveaway {
        private String name;
        private String icon;
        private String svga;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getSvga() {
            return svga;
        }
    }
}
