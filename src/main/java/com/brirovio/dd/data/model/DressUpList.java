/*
 * Models one row of a dress-up list for an adapter built on the MultiItemEntity interface:
 * getItemType reports the row kind given to the constructor, and the adapter chooses a layout by
 * it. The constructor sets only the row kind and the category. Every other field has only a
 * getter, so it keeps its default of 0, false or null unless the object is populated from outside
 * this class.
 */
package com.brirovio.dd.data.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A dress-up item (type CAR, HEAD_BOX or BUBBLE) priced per days, in beans and/or jewels.
 * Item type 1 is a category title row, 0 an item.
 */
public class DressUpList implements MultiItemEntity {
    private int itemType;
    private DressUpCategory category;
    private int code;
    private String type;
    private String name;
    private String description;
    private String quality;
    private String iconUrl;
    private String svgaUrl;
    private String mp4Url;
    private boolean fullScreen;
    private int days;
    private long bean;
    private long jewel;
    /**
     * May be null when nothing filled it; getDiscounts returns this list itself, not a copy.
     */
    private List<DressUpDiscount> discounts;
    private long expireTime;
    /**
     * selected and valid have no setters here, so they keep the values the object was populated
     * with.
     */
    private boolean selected;
    private boolean valid;
    private int codeForNoble;
    private int codeForVip;

    /**
     * A title row built this way has no code, prices or discounts, so code reading those fields
     * should check the row kind first.
     */
    public DressUpList(int itemType, DressUpCategory category) {
        this.itemType = itemType;
        this.category = category;
    }

    public DressUpCategory getCategory() {
        return category;
    }

    public int getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getQuality() {
        return quality;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSvgaUrl() {
        return svgaUrl;
    }

    public String getMp4Url() {
        return mp4Url;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public int getDays() {
        return days;
    }

    public long getBean() {
        return bean;
    }

    public long getJewel() {
        return jewel;
    }

    public List<DressUpDiscount> getDiscounts() {
        return discounts;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isValid() {
        return valid;
    }

    public int getCodeForNoble() {
        return codeForNoble;
    }

    public int getCodeForVip() {
        return codeForVip;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
