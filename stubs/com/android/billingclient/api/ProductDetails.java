// Stand-in for Google Play Billing 5.x (the Play Store billing service is not rebuilt; see BillingClient).
package com.android.billingclient.api;

import java.text.NumberFormat;

/** A product made from the id and type the app asked for; no store sets its price, so it is 0 in the default locale's currency. */
public class ProductDetails {
    private final String productId;
    private final OneTimePurchaseOfferDetails offer;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.offer = BillingClient.ProductType.INAPP.equals(productType) ? new OneTimePurchaseOfferDetails() : null;
    }

    public String getProductId() {
        return productId;
    }

    public String getDescription() {
        return productId;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offer;
    }

    public static class OneTimePurchaseOfferDetails {
        private final NumberFormat format = NumberFormat.getCurrencyInstance();

        public String getFormattedPrice() {
            return format.format(0);
        }

        public long getPriceAmountMicros() {
            return 0;
        }

        public String getPriceCurrencyCode() {
            return format.getCurrency().getCurrencyCode();
        }
    }
}
