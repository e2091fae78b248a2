// Stand-in for Google Play Billing 5.x (the Play Store billing service is not rebuilt; see BillingClient).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult result, String purchaseToken);
}
