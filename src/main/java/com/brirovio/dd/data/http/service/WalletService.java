/*
 * Declares wallet and recharge endpoints: payment methods listed overall or by country, supported
 * countries, order creation, charge records, chat payment, the wallet banner and a purchase
 * acknowledgement under /gplay/ack. Every method but the last returns LiveData through a
 * registered call adapter. ackBillingPurchase returns a Call, which is sent only on execute() or
 * enqueue().
 */
package com.brirovio.dd.data.http.service;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.BillingPurchaseAckParam;
import com.brirovio.dd.data.http.param.CountryCodeParam;
import com.brirovio.dd.data.http.param.CreateChargeOrderParam;
import com.brirovio.dd.data.http.param.OnoffIdParam;
import com.brirovio.dd.data.http.param.PageParam;
import com.brirovio.dd.data.model.ChargeList;
import com.brirovio.dd.data.model.ChargeOrderInfo;
import com.brirovio.dd.data.model.ChargeRecord;
import com.brirovio.dd.data.model.ChargeSupportedCountry;
import com.brirovio.dd.data.model.SimpleUserInfo;
import com.brirovio.dd.data.model.WalletBanner;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface WalletService {

    @POST("/sdk/user/charge/list/v2")
    LiveData<ApiResponse<ChargeList>> listChargeMethods(@Body BaseParam params);

    /**
     * Gives the same ChargeList result as listChargeMethods, narrowed by a CountryCodeParam.
     */
    @POST("/sdk/user/charge/listByArea/v2")
    LiveData<ApiResponse<ChargeList>> listChargeMethodsByCountry(@Body BaseParam<CountryCodeParam> param);

    @POST("/sdk/user/charge/list/area")
    LiveData<ApiResponse<List<ChargeSupportedCountry>>> listSupportedCountry(@Body BaseParam param);

    @POST("/sdk/user/charge")
    LiveData<ApiResponse<ChargeOrderInfo>> createCharge(@Body BaseParam<CreateChargeOrderParam> param);

    @POST("/cgi/user/charge/record")
    LiveData<ApiResponse<List<ChargeRecord>>> listChargeRecords(@Body BaseParam<PageParam> param);

    /**
     * Returns a SimpleUserInfo rather than a charge model, though it sits in the wallet service.
     */
    @POST("/cgi/user/pay/chat")
    LiveData<ApiResponse<SimpleUserInfo>> chatPay(@Body BaseParam<OnoffIdParam> param);

    @POST("/cgi/user/banner")
    LiveData<ApiResponse<WalletBanner>> walletBanner(@Body BaseParam params);

    @POST("/sdk/user/charge/gplay/ack")
    Call<ApiResponse> ackBillingPurchase(@Body BaseParam<BillingPurchaseAckParam> param);
}
