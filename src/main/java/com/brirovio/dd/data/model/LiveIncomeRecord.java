/*
 * One income entry of a live: its date as text, the amount and a remark. It is read-only.
 */
package com.brirovio.dd.data.model;

public class LiveIncomeRecord {
    private String date;
    private long income;
    private String remark;

    public String getDate() {
        return date;
    }

    public long getIncome() {
        return income;
    }

    public String getRemark() {
        return remark;
    }
}
