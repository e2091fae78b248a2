/*
 * Room maps each field of this entity to a column of billing_purchase, using the getters and
 * setters to read and write rows. The two fields whose Java names differ from their columns get
 * snake_case names through ColumnInfo. Equality and hashing rest on the generated id alone, so two
 * objects stand for the same purchase whenever their keys match.
 */
package com.brirovio.dd.data.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A local record of a Google Play purchase, from creation until the server ack and the consume.
 */
@Entity(tableName = "billing_purchase")
public class BillingPurchase {
    /**
     * Stays 0 until Room inserts the row and assigns the key, so two unsaved purchases, both with
     * id 0, compare equal.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private long uid;
    private String sku;
    private String price;
    @ColumnInfo(name = "price_micros")
    private long priceMicros;
    private String currency;
    private Status status;
    @ColumnInfo(name = "purchase_token")
    private String purchaseToken;
    private long time;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getPriceMicros() {
        return priceMicros;
    }

    public void setPriceMicros(long priceMicros) {
        this.priceMicros = priceMicros;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        // Compares id only, so two objects with the same key are equal even when their status or
        // token differ.
        return o instanceof BillingPurchase && ((BillingPurchase) o).id == id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the same way Long.hashCode does, which keeps it
        // consistent with equals.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        // Leaves out price, priceMicros, currency and time.
        return "BillingPurchase{id=" + id + ", uid=" + uid + ", sku=" + sku + ", status=" + status
                + ", token=" + purchaseToken + "}";
    }

    /**
     * The constants are listed in the order a purchase moves through: created, paid, acked, then
     * consumed.
     */
    public enum Status {
        CREATEED,
        PAYED,
        ACKED,
        CONSUMED
    }
}
