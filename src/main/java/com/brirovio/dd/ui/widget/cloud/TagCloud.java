/*
 * Keeps a list of CloudItem tags placed on a sphere and rotates, projects and colours them. layout
 * places every tag, rotates and projects once, then records the weight range and colours each tag
 * from it. spin applies another rotation step while either velocity is above 0.1. Rotated
 * coordinates are written back into each tag, so successive calls accumulate, and every projection
 * reorders the list by scale.
 */
package com.brirovio.dd.ui.widget.cloud;

import com.brirovio.dd.ui.widget.soul.view.CloudItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TagCloud {
    private static final float[] DEFAULT_ACCENT_COLOR = {0.886f, 0.725f, 0.188f, 1f};
    private static final float[] DEFAULT_BASE_COLOR = {0.3f, 0.3f, 0.3f, 1f};

    private List<CloudItem> tags;
    /**
     * maxZ and minZ collect the range of z plus the diameter across every projection so far and
     * are never reset.
     */
    private float maxZ = Float.MIN_VALUE;
    private float minZ = Float.MAX_VALUE;

    private int radius;
    private float[] highlightColor;
    private float[] normalColor;

    private float angleZ = 0.0f;
    private float velocityX = 0.0f;
    private float velocityY = 0.0f;

    private float sinX;
    private float cosX;
    private float sinY;
    private float cosY;
    private float sinZ;
    private float cosZ;
    /**
     * Weight range set by layout; while both are equal, including 0 and 0 before any layout,
     * computeDepthRatio returns 1 for every tag.
     */
    private int maxDepth;
    private int minDepth;

    public TagCloud() {
        this(3);
    }

    public TagCloud(int radius) {
        this(new ArrayList<>(), radius);
    }

    public TagCloud(List<CloudItem> tags, int radius) {
        this(tags, radius, DEFAULT_ACCENT_COLOR, DEFAULT_BASE_COLOR);
    }
    public TagCloud(List<CloudItem> tags, int radius, float[] highlightColor, float[] normalColor) {
        this.tags = tags;
        this.radius = radius;
        this.highlightColor = highlightColor;
        this.normalColor = normalColor;
    }


    private void distributeOnSphere(boolean uniform) {
        int tagCount = tags.size();
        double phi;
        double longitude;
        for (int i = 1; i < tagCount + 1; i++) {
            if (uniform) {
                // With uniform placement, z = radius*cos(phi) steps evenly from pole to pole: for
                // 4 tags and radius 3, z is -2.25, -0.75, 0.75 and 2.25, while longitude grows
                // with phi so the tags wind in a spiral.
                phi = Math.acos(-1.0d + (2.0d * i - 1.0d) / tagCount);
                longitude = Math.sqrt(Math.PI * tagCount) * phi;
            } else {
                phi = Math.random() * Math.PI;
                longitude = Math.random() * Math.PI * 2.0f;
            }
            tags.get(i - 1).setX((float) (radius * Math.cos(longitude) * Math.sin(phi)));
            tags.get(i - 1).setY((float) (radius * Math.sin(longitude) * Math.sin(phi)));
            tags.get(i - 1).setZ((float) (radius * Math.cos(phi)));

        }
    }

    private void randomizePosition(CloudItem tag) {
        double phi = Math.random() * Math.PI;
        double longitude = Math.random() * Math.PI * 2.0f;
        tag.setX((int) (radius * Math.cos(longitude) * Math.sin(phi)));
        tag.setY((int) (radius * Math.sin(longitude) * Math.sin(phi)));
        tag.setZ((int) (radius * Math.cos(phi)));
    }

    /**
     * Blends from highlightColor at depth 0 to normalColor at depth 1. Element 0 is fixed at 1,
     * and elements 1 to 3 take the first three components of each colour. Example with the
     * defaults at depth 0.5: 0.5*0.3 + 0.5*0.886 = 0.593.
     */
    private float[] interpolateColor(float depth) {
        float[] color = new float[4];

        color[0] = 1f;
        color[1] = depth * normalColor[0] + (1 - depth) * highlightColor[0];
        color[2] = depth * normalColor[1] + (1 - depth) * highlightColor[1];
        color[3] = depth * normalColor[2] + (1 - depth) * highlightColor[2];

        return color;
    }

    private void setRotation(float thetaX, float thetaY, float phi) {
        double radiansPerDegree = 0.017453292519943295;
        sinX = (float) Math.sin(thetaX * radiansPerDegree);
        cosX = (float) Math.cos(thetaX * radiansPerDegree);
        sinY = (float) Math.sin(thetaY * radiansPerDegree);
        cosY = (float) Math.cos(thetaY * radiansPerDegree);
        sinZ = (float) Math.sin(phi * radiansPerDegree);
        cosZ = (float) Math.cos(phi * radiansPerDegree);
    }

    private float computeDepthRatio(CloudItem tag) {
        int depth = tag.getWeight();
        // Maps the tag's weight linearly into 0..1 over the recorded range: min 2, max 6 and
        // weight 4 give 0.5.
        float depthRange = this.minDepth == this.maxDepth ? 1.0f : (((float) depth) - ((float) this.minDepth)) / (((float) this.maxDepth) - ((float) this.minDepth));
        return depthRange;
    }

    private void projectTags() {
        int tagCount = tags.size();

        for (int i = 0; i < tagCount; i++) {
            CloudItem tag = tags.get(i);
            float x = tag.getX();
            // Rotates about the X axis first, then about Y, then about Z, each time using the
            // sines and cosines cached by setRotation from angles given in degrees.
            float y = (tag.getY() * cosX + tag.getZ() * -sinX);
            float z = (tag.getY() * sinX + tag.getZ() * cosX);

            float rotX = (x * cosY + z * sinY);
            float rotY = y;
            float rotZ = (x * -sinY + z * cosY);

            x = (rotX * cosZ + rotY * -sinZ);
            y = (rotX * sinZ + rotY * cosZ);
            z = rotZ;

            tag.setX(x);
            tag.setY(y);
            tag.setZ(z);

            float diameter = radius * 2;
            // Perspective factor: radius 3 gives diameter 6, so z = 3 yields 6/9, stored halved as
            // 0.33, and z = -3 yields 6/3, stored as 1.
            float scale = diameter / (diameter + z);

            tag.setScreenX(x);
            tag.setScreenY(y);
            tag.setScale(scale / 2.0f);

            maxZ = Math.max(maxZ, z + radius * 2);
            minZ = Math.min(minZ, z + radius * 2);

            // Alpha is 1 at the smallest z seen and 0 at the largest, measured against the running
            // range rather than only this call's tags.
            float alpha = maxZ == minZ ? 1.0f : 1.0f - (z + radius * 2 - minZ) / (maxZ - minZ);

            tag.setAlpha(alpha);
        }

        sortByDepth();
    }

    private void applyColor(CloudItem tag) {
        tag.setColor(interpolateColor(computeDepthRatio(tag)));
    }

    public CloudItem getTag(int idx) {
        return tags.get(idx);
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }


    public void setHighlightColor(float[] color) {
        this.highlightColor = color;
    }

    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }

    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }

    public void addTag(CloudItem tag) {
        // The colour uses the weight range left by the last layout, and the new tag gets a random
        // point before all tags are projected again.
        applyColor(tag);
        randomizePosition(tag);

        tags.add(tag);
        projectTags();
    }

    public void sortByDepth() {
        Collections.sort(tags, new ZComparator());
    }

    public void clearTags() {
        tags.clear();
    }

    private static class ZComparator implements Comparator<CloudItem> {
        @Override
        public int compare(CloudItem a, CloudItem b) {
            // Sorts ascending by scale, so tags with larger z, which have smaller scale, come
            // first.
            return a.getScale() > b.getScale() ? 1 : (a.getScale() < b.getScale() ? -1 : 0);
        }
    }

    public void setNormalColor(float[] color) {
        this.normalColor = color;
    }

    public void layout(boolean uniform) {
        distributeOnSphere(uniform);
        setRotation(velocityX, velocityY, angleZ);
        projectTags();

        // Starting at 9999 and 0 lets the first weight set both bounds when weights fall within
        // that span.
        minDepth = 9999;
        maxDepth = 0;

        for (int i = 0; i < tags.size(); i++) {
            int depth = tags.get(i).getWeight();

            this.maxDepth = Math.max(this.maxDepth, depth);
            this.minDepth = Math.min(this.minDepth, depth);
        }

        for (int i = 0; i < tags.size(); i++) {
            CloudItem tag = tags.get(i);

            applyColor(tag);
        }
    }
    public List<CloudItem> getTags() {
        return tags;
    }

    public void spin() {
        // When both velocities are at or below 0.1 the cloud is left still and nothing is
        // projected again.
        if (Math.abs(velocityX) > 0.1 || Math.abs(velocityY) > 0.1) {
            setRotation(velocityX, velocityY, angleZ);
            projectTags();
        }
    }
}
