/*
 * Holds the single url returned for a charge order, read-only.
 */
package com.brirovio.dd.data.model;

public class ChargeOrderInfo {
    private String url;

    public String getUrl() {
        return url;
    }
}
