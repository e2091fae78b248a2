package com.brirovio.dd.data.model;

/**
 * The reply to entering a per-minute paid live; no caller reads its fields.
 */
public class PayPriceMinuteData {
}
