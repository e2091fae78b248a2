/*
 * Declares store endpoints for cars, chat bubbles, VIP and head boxes. Every method POSTs a
 * BaseParam and returns LiveData, so a LiveData call adapter must be registered on the Retrofit
 * instance. Purchases send StoreCodeParam and use calls send UseCarParam. Store and owned listings
 * send a bare BaseParam.
 */
package com.brirovio.dd.data.http.service;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.StoreCodeParam;
import com.brirovio.dd.data.http.param.UseCarParam;
import com.brirovio.dd.data.model.CarData;
import com.brirovio.dd.data.model.VipData;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ShopService {

    @POST("/cgi/shop/car/buy")
    LiveData <ApiResponse> buyCar(@Body BaseParam<StoreCodeParam> param);

    @POST("/cgi/shop/bubbles/buy")
    LiveData <ApiResponse> buyBubbles(@Body BaseParam<StoreCodeParam> param);

    @POST("/cgi/shop/car/store")
    LiveData <ApiResponse<CarData>> carStore(@Body BaseParam param);

    @POST("/cgi/shop/car/mine")
    LiveData <ApiResponse<CarData>> myCar(@Body BaseParam param);

    @POST("/cgi/shop/car/use")
    LiveData <ApiResponse> useCar(@Body BaseParam<UseCarParam> param);

    /**
     * Bubble and head box listings reuse the CarData model, so that one model must fit all three
     * item kinds.
     */
    @POST("/cgi/shop/bubbles/store")
    LiveData <ApiResponse<CarData>> bubblesStore(@Body BaseParam param);

    @POST("/cgi/shop/bubbles/mine")
    LiveData <ApiResponse<CarData>> myBubbles(@Body BaseParam param);

    @POST("/cgi/shop/bubbles/use")
    LiveData <ApiResponse> useBubbles(@Body BaseParam<UseCarParam> param);

    /**
     * VIP is the only category with its own VipData model, and it has no use endpoint.
     */
    @POST("/cgi/shop/vip/store")
    LiveData <ApiResponse<VipData>> vipStore(@Body BaseParam param);

    @POST("/cgi/shop/vip/mine")
    LiveData <ApiResponse<VipData>> myVip(@Body BaseParam param);

    @POST("/cgi/shop/vip/buy")
    LiveData <ApiResponse> buyVip(@Body BaseParam<StoreCodeParam> param);

    @POST("/cgi/shop/headBox/store")
    LiveData <ApiResponse<CarData>> headBoxStore(@Body BaseParam param);

    @POST("/cgi/shop/headBox/mine")
    LiveData <ApiResponse<CarData>> myHeadBox(@Body BaseParam param);

    @POST("/cgi/shop/headBox/buy")
    LiveData <ApiResponse> buyHeadBox(@Body BaseParam<StoreCodeParam> param);

    @POST("/cgi/shop/headBox/use")
    LiveData <ApiResponse> useHeadBox(@Body BaseParam<UseCarParam> param);

}
