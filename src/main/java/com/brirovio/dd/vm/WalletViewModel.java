/*
 * Exposes wallet and top-up requests to the UI through WalletService. Each method wraps its
 * arguments in a parameter object inside BaseParam and returns the LiveData from a new service
 * instance, with no state kept between calls. createChargeOrder is a shortcut over createCharge2
 * that passes no target country, so both reach the same endpoint.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.CountryCodeParam;
import com.brirovio.dd.data.http.param.CreateChargeOrderParam;
import com.brirovio.dd.data.http.param.OnoffIdParam;
import com.brirovio.dd.data.http.param.PageParam;
import com.brirovio.dd.data.http.service.WalletService;
import com.brirovio.dd.data.model.ChargeList;
import com.brirovio.dd.data.model.ChargeOrderInfo;
import com.brirovio.dd.data.model.ChargeRecord;
import com.brirovio.dd.data.model.ChargeSupportedCountry;
import com.brirovio.dd.data.model.SimpleUserInfo;
import com.brirovio.dd.data.model.WalletBanner;
import com.brirovio.dd.net.core.ApiClient;
import com.brirovio.dd.data.resource.ApiResponse;

import java.util.List;

public class WalletViewModel extends ViewModel {
    public LiveData<ApiResponse<ChargeList>> getChargeMethods() {
        return ApiClient.createService(WalletService.class).listChargeMethods(new BaseParam<>());
    }

    /**
     * The country code is forwarded unvalidated in CountryCodeParam. getChargeMethods makes the
     * same kind of listing request without one.
     */
    public LiveData<ApiResponse<ChargeList>> getChargeMethodsByCountry(String countryCode) {
        return ApiClient.createService(WalletService.class).listChargeMethodsByCountry(new BaseParam<>(new CountryCodeParam(countryCode)));
    }

    /**
     * OnoffIdParam is reused here with its flag fixed at false and tuid as the id. In
     * UserViewModel the same type carries a follow flag instead.
     */
    public LiveData<ApiResponse<SimpleUserInfo>> chatPay2(long tuid) {
        return ApiClient.createService(WalletService.class).chatPay(new BaseParam<>(new OnoffIdParam(false, tuid)));
    }

    public LiveData<ApiResponse<ChargeOrderInfo>> createChargeOrder(String chargeChannel) {
        // Passes null as targetCountry. CreateChargeOrderParam receives that null unchanged.
        return createCharge2(chargeChannel, null);
    }

    public LiveData<ApiResponse<List<ChargeRecord>>> getChargeRecords(int page, int pageSize) {
        // page and pageSize go into PageParam as given, with no bounds applied.
        return ApiClient.createService(WalletService.class).listChargeRecords(new BaseParam<>(new PageParam(page, pageSize)));
    }

    public LiveData<ApiResponse<ChargeOrderInfo>> createCharge2(String chargeChannel, String targetCountry) {
        return ApiClient.createService(WalletService.class).createCharge(new BaseParam<>(new CreateChargeOrderParam(chargeChannel, targetCountry)));
    }

    public LiveData<ApiResponse<List<ChargeSupportedCountry>>> getSupportedCountries() {
        return ApiClient.createService(WalletService.class).listSupportedCountry(new BaseParam<>());
    }

    public LiveData<ApiResponse<WalletBanner>> getWalletBanner() {
        return ApiClient.createService(WalletService.class).walletBanner(new BaseParam<>());
    }
}
