/*
 * Carries a user's level progress as Gson reads it from JSON: the experience so far, the current
 * and next level numbers, and the experience tied to each of those levels. The getters return the
 * stored fields unchanged.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * 等级
 */
public class Level {
    @SerializedName("currentExp")
    private long mCurrentExp;

    @SerializedName("currentLevel")
    private int mCurrentLevel;

    @SerializedName("currentLevelExp")
    private long mCurrentLevelExp;

    @SerializedName("nextLevel")
    private int mNextLevel;

    @SerializedName("nextLevelExp")
    private long mNextLevelExp;

    public long getCurrentExp() {
        return mCurrentExp;
    }

    public int getCurrentLevel() {
        return mCurrentLevel;
    }

    public long getCurrentLevelExp() {
        return mCurrentLevelExp;
    }

    public int getNextLevel() {
        return mNextLevel;
    }

    public long getNextLevelExp() {
        return mNextLevelExp;
    }

    /**
     * Each setter takes an int and widens it into the long field. Only Gson, which writes fields
     * directly, can therefore store experience values above the int range.
     */
    public void setCurrentExp(int currentExp) {
        mCurrentExp = currentExp;
    }

    public void setCurrentLevel(int currentLevel) {
        mCurrentLevel = currentLevel;
    }

    public void setCurrentLevelExp(int currentLevelExp) {
        mCurrentLevelExp = currentLevelExp;
    }

    public void setNextLevel(int nextLevel) {
        mNextLevel = nextLevel;
    }

    public void setNextLevelExp(int nextLevelExp) {
        mNextLevelExp = nextLevelExp;
    }
}
