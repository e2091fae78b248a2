/*
 * A read-only discount option for a dress-up item: bean and jewel prices after the discount, the
 * prices before it, a multiple and the percent off. There are no setters, so the values are fixed
 * once the object is populated.
 */
package com.brirovio.dd.data.model;

public class DressUpDiscount {
    private int multiple;
    private long bean;
    private long jewel;
    private long beanBefore;
    private long jewelBefore;
    private int discountInPercent;

    public int getMultiple() {
        return multiple;
    }

    public long getBean() {
        return bean;
    }

    public long getJewel() {
        return jewel;
    }

    public long getBeanBefore() {
        return beanBefore;
    }

    public long getJewelBefore() {
        return jewelBefore;
    }

    public int getDiscountInPercent() {
        return discountInPercent;
    }
}
