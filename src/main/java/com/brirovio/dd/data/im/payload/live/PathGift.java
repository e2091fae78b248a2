package com.brirovio.dd.data.im.payload.live;

import android.graphics.Matrix;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * LIVE_DRAW_GIFT payload: a gift icon drawn along a path. The points are relative to the screen
 * width; the player scales them to pixels in place and keeps one matrix per point.
 */
public class PathGift {

    @SerializedName("imgUrl")
    private String mImgUrl;

    @SerializedName("points")
    private List<Point> mPoints;

    private transient List<Matrix> mMatrixList;

    public String getImgUrl() {
        return mImgUrl;
    }

    public List<Matrix> getMatrixList() {
        return mMatrixList;
    }

    public List<Point> getPoints() {
        return mPoints;
    }

    public void setImgUrl(String imgUrl) {
        mImgUrl = imgUrl;
    }

    public void setMatrixList(List<Matrix> matrixList) {
        mMatrixList = matrixList;
    }

    public void setPoints(List<Point> points) {
        mPoints = points;
    }

    public static class Point {

        @SerializedName("x")
        private float mX;

        @SerializedName("y")
        private float mY;

        public Point(float x, float y) {
            mX = x;
            mY = y;
        }

        public float getX() {
            return mX;
        }

        public float getY() {
            return mY;
        }

        public void setX(float x) {
            mX = x;
        }

        public void setY(float y) {
            mY = y;
        }
    }
}
