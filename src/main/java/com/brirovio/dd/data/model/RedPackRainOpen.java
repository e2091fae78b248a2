package com.brirovio.dd.data.model;

/**
 * What opening a red-pack rain won.
 */
public class RedPackRainOpen {
    public long amount;
}
