/*
 * Names the four spans, hourly to monthly, that a rank can cover.
 */
package com.brirovio.dd.data.model;

public enum RankPeriod {
    HOURLY, DAILY, WEEKLY, MONTHLY
}
