/*
 * Keeps the product list fetched through an injected BillingPurchaseManager and hands purchase
 * launches to it. querySkuDetails asks the manager for the given product ids and, on success,
 * posts the list into skuDetails for observers. launchPurchase needs a live FragmentActivity, so
 * it must be called from the UI with a ProductDetails, such as one from that list.
 */
package com.brirovio.dd.vm;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.billingclient.api.ProductDetails;
import com.brirovio.dd.data.model.manager.BillingPurchaseManager;

import java.util.List;

/**
 * Google Play products and purchases through BillingPurchaseManager. A failed product query
 * leaves skuDetails unchanged.
 */
public class BillingViewModel extends ViewModel {

    private final BillingPurchaseManager manager;
    /**
     * Filled with postValue from the callback, so observers see only the latest list if several
     * arrive before the main thread runs.
     */
    private final MutableLiveData<List<ProductDetails>> skuDetails = new MutableLiveData<>();

    public BillingViewModel(BillingPurchaseManager manager) {
        this.manager = manager;
    }

    public MutableLiveData<List<ProductDetails>> getSkuDetails() {
        return skuDetails;
    }

    /**
     * A successful query replaces the whole list rather than merging it with earlier results.
     */
    public void querySkuDetails(List<String> skus) {
        manager.fetchSkuDetails(skus, new BillingPurchaseManager.SkuDetailsCallback() {
            @Override
            public void onSucceed(List<ProductDetails> skuDetailsList) {
                // Called on the billing client's thread.
                skuDetails.postValue(skuDetailsList);
            }

            @Override
            public void onFailed() {
            }
        });
    }

    public void launchPurchase(FragmentActivity activity, ProductDetails productDetails) {
        manager.launchBillingFlow(activity, productDetails);
    }
}
