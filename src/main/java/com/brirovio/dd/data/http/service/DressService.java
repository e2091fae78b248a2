/*
 * Declares Retrofit POST endpoints for the dress-up shop: car, bubble and head box catalogues, the
 * main, recommended and category lists, the owned-item lists and a multi-item purchase. Requests
 * travel as BaseParam bodies and replies arrive as LiveData of ApiResponse.
 */
package com.brirovio.dd.data.http.service;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.DressBuyParam;
import com.brirovio.dd.data.http.param.DressCategoryParam;
import com.brirovio.dd.data.http.param.DressListParam;
import com.brirovio.dd.data.model.DressUp;
import com.brirovio.dd.data.model.DressUpList;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DressService {
    @POST("/cgi/shopV2/list/car")
    LiveData<ApiResponse<List<DressUpList>>>  carList(@Body BaseParam<DressListParam> param);

    @POST("/cgi/shopV2/list/bubble")
    LiveData<ApiResponse<List<DressUpList>>>  bubbleList(@Body BaseParam<DressListParam> param);

    @POST("/cgi/shopV2/list/headBox")
    LiveData<ApiResponse<List<DressUpList>>>  headboxList(@Body BaseParam<DressListParam> param);

    /**
     * Among the list endpoints only fetchMainList decodes into DressUp rather than DressUpList. It
     * and the other methods taking a raw BaseParam have an unchecked body type, so any payload
     * compiles.
     */
    @POST("/cgi/shopV2/list/main")
    LiveData<ApiResponse<List<DressUp>>> fetchMainList(@Body BaseParam param);

    @POST("/cgi/shopV2/list/recommended")
    LiveData<ApiResponse<List<DressUpList>>> fetchRecommendList(@Body BaseParam param);

    @POST("/cgi/shopV2/list/category")
    LiveData<ApiResponse<List<DressUpList>>> categoryList(@Body BaseParam<DressCategoryParam> param);

    /**
     * Declared with raw ApiResponse, so no typed payload is bound to the purchase result.
     */
    @POST("/cgi/shopV2/buy/multiple")
    LiveData<ApiResponse> buy(@Body BaseParam<DressBuyParam> param);

    @POST("/cgi/shopV2/list/bubble/mine")
    LiveData<ApiResponse<List<DressUpList>>> myBubbleList(@Body BaseParam param);

    @POST("/cgi/shopV2/list/car/mine")
    LiveData<ApiResponse<List<DressUpList>>> myCarList(@Body BaseParam param);

    @POST("/cgi/shopV2/list/headBox/mine")
    LiveData<ApiResponse<List<DressUpList>>> myHeadwarList(@Body BaseParam param);

}
