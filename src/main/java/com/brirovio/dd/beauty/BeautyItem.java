/*
 * Plain holder pairing a beauty option's name, type and strength level; only the level can change
 * after construction.
 */
package com.brirovio.dd.beauty;

/**
 * 美颜项数据模型
 */
public class BeautyItem {
    private String name; // 美颜项名称
    private int type; // 美颜项类型
    /**
     * Passed unchanged to the renderer by the controller's applyBeautyItem, so its scale is the
     * renderer's own.
     */
    private float level; // 美颜项等级

    public BeautyItem() {
    }


    public void setLevel(float level) {
        this.level = level;
    }

    // Getter 方法
    public int getType() {
        return type;
    }

    public float getLevel() {
        return level;
    }
    public String getName() {
        return name;
    }

    // Constructor
    public BeautyItem(String name, int type, float level) {
        this.name = name;
        this.type = type;
        this.level = level;
    }
}
