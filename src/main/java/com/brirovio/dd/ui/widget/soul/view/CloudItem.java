package com.brirovio.dd.ui.widget.soul.view;

/**
 * One tag of a TagCloud: its weight, its position on the sphere, and the screen position, scale,
 * alpha and colour the last projection gave it.
 */
public class CloudItem {
    private final int weight;
    private float x;
    private float y;
    private float z;
    private float screenX;
    private float screenY;
    private float scale;
    private float alpha;
    private float[] color;

    public CloudItem(int weight) {
        this.weight = weight;
    }

    public int getWeight() {
        return weight;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getZ() {
        return z;
    }

    public void setZ(float z) {
        this.z = z;
    }

    public void setScreenX(float screenX) {
        this.screenX = screenX;
    }

    public void setScreenY(float screenY) {
        this.screenY = screenY;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setColor(float[] color) {
        this.color = color;
    }
}
