/*
 * Charge channel model. Its name, hot flag and catalogs come with the object, while the Play
 * product details are attached later through setGpSkuDetails. Setters on gpChannel and catalogs
 * let the client change both after the object is built.
 */
package com.brirovio.dd.data.model;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

/**
 * A charge channel with its catalogs. A Google Play group is shown from gpSkuDetails, which are
 * queried on the device and never come from the server.
 */
public class ChargeMethod {
    private String name;
    private boolean hot;
    private boolean gpChannel;
    private List<ChargeCatalog> catalogs;
    /**
     * Being transient keeps it out of serialization, so it stays null until setGpSkuDetails is
     * called.
     */
    private transient List<ProductDetails> gpSkuDetails;

    public String getName() {
        return name;
    }

    public boolean hot() {
        return hot;
    }

    public boolean isGpChannel() {
        return gpChannel;
    }

    public void setGpChannel(boolean gpChannel) {
        this.gpChannel = gpChannel;
    }

    public List<ChargeCatalog> getCatalogs() {
        return catalogs;
    }

    public void setCatalogs(List<ChargeCatalog> catalogs) {
        this.catalogs = catalogs;
    }

    public List<ProductDetails> getGpSkuDetails() {
        return gpSkuDetails;
    }

    public void setGpSkuDetails(List<ProductDetails> gpSkuDetails) {
        this.gpSkuDetails = gpSkuDetails;
    }

    /**
     * One purchasable catalog; amount, currency and price are all kept as strings, as received.
     */
    public static class ChargeCatalog {
        private String catalogCode;
        private String amount;
        private String currency;
        private String price;

        public String getCatalogCode() {
            return catalogCode;
        }

        public String getAmount() {
            return amount;
        }

        public String getCurrency() {
            return currency;
        }

        public String getPrice() {
            return price;
        }
    }
}
