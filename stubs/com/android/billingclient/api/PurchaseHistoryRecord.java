// Stand-in for Google Play Billing 5.x (the Play Store billing service is not rebuilt; see BillingClient).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/** A past purchase; the history is always empty here, so none is made. */
public class PurchaseHistoryRecord {
    private final String originalJson;
    private final String productId;
    private final String purchaseToken;

    PurchaseHistoryRecord(String originalJson, String productId, String purchaseToken) {
        this.originalJson = originalJson;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
