/*
 * Supplies BillingViewModel with the BillingPurchaseManager singleton for ViewModelProvider.
 */
package com.brirovio.dd.vm;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.brirovio.dd.data.model.manager.BillingPurchaseManager;

/**
 * Hands the shared BillingPurchaseManager to BillingViewModel.
 */
public class BillingViewModelFactory implements ViewModelProvider.Factory {

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is ignored, so this factory may only be used to request BillingViewModel.
        return (T) new BillingViewModel(BillingPurchaseManager.getInstance());
    }
}
