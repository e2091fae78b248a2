/*
 * Declares Retrofit POST endpoints for in-live props. These cover the free gift ranking, use,
 * increment, combo message and purchase, the prop list and its extra info, trump and
 * recommend-card use, and the red-pack flow of fetching info, issuing, opening and reading income.
 * Each method posts a BaseParam body and exposes the parsed ApiResponse as LiveData. openHappyTime
 * and getHappyTimeIncome both decode HappyTimeIncome from the same HappyTimeParam body.
 */
package com.brirovio.dd.data.http.service;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.http.param.AnchorParam;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.FreeGiftComboParam;
import com.brirovio.dd.data.http.param.HappyTimeParam;
import com.brirovio.dd.data.http.param.IncrParam;
import com.brirovio.dd.data.http.param.LiveParam;
import com.brirovio.dd.data.http.param.UseHappyTimeItemParam;
import com.brirovio.dd.data.http.param.UseItemParam;
import com.brirovio.dd.data.im.payload.live.LiveHappyTime;
import com.brirovio.dd.data.model.BaseItemsExtraInfo;
import com.brirovio.dd.data.model.FreeGift;
import com.brirovio.dd.data.model.FreeGiftInfo;
import com.brirovio.dd.data.model.FreeGiftRankList;
import com.brirovio.dd.data.model.HappyTimeIncome;
import com.brirovio.dd.data.model.UserLiveItems;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LiveItemsService {
    /**
     * 超级喜欢接口
     */
    @POST("/cgi/like/rank/list")
    LiveData<ApiResponse<FreeGiftRankList>> fetchFreeGiftRankList(@Body BaseParam<AnchorParam> params);

    @POST("/cgi/prop/like/use")
    LiveData<ApiResponse<FreeGift>> userFreeGift(@Body BaseParam<AnchorParam> param);

    /**
     * getFreeGift and userFreeGift both decode FreeGift, so one model carries the reply to both
     * incrementing and using.
     */
    @POST("/cgi/prop/like/incr")
    LiveData<ApiResponse<FreeGift>> getFreeGift(@Body BaseParam<IncrParam> params);

    @POST("/cgi/prop/like/msg")
    LiveData<ApiResponse> sendPubMsg(@Body BaseParam<FreeGiftComboParam> params); //直播间发言

    /**
     * fetchFreeGiftInfo and buyFreeGift take a raw BaseParam, so no request payload type is
     * enforced. The purchase reply is a raw ApiResponse with no typed data.
     */
    @POST("/cgi/prop/like/buy/info")
    LiveData<ApiResponse<FreeGiftInfo>> fetchFreeGiftInfo(@Body BaseParam params);

    @POST("/cgi/prop/like/buy")
    LiveData<ApiResponse> buyFreeGift(@Body BaseParam params);

    //道具列表接口
    @POST("/cgi/prop/listV2")
    LiveData<ApiResponse<UserLiveItems>> fetchLiveItems(@Body BaseParam<LiveParam> param);

    /**
     * fetchLiveItemsExtraInfo, useTrumpItem and useRecommendCardItem share the UseItemParam body,
     * and only the first returns a typed payload.
     */
    @POST("/cgi/prop/getExtraInfo")
    LiveData<ApiResponse<BaseItemsExtraInfo>> fetchLiveItemsExtraInfo(@Body BaseParam<UseItemParam> param);

    //超管
    @POST("/cgi/prop/useTrump")
    LiveData<ApiResponse> useTrumpItem(@Body BaseParam<UseItemParam> param);

    //推荐牌
    @POST("/cgi/prop/useRecommendCard")
    LiveData<ApiResponse> useRecommendCardItem(@Body BaseParam<UseItemParam> param);

    //获取主播红包数据
    @POST("/cgi/prop/getRedpackInfo")
    LiveData<ApiResponse<LiveHappyTime>> getHappyTimeInfo(@Body BaseParam<HappyTimeParam> param);

    //下发红包
    @POST("/cgi/prop/useRedpack")
    LiveData<ApiResponse> useHappyTimeItem(@Body BaseParam<UseHappyTimeItemParam> param);

    //打开红包
    @POST("/cgi/prop/openRedpack")
    LiveData<ApiResponse<HappyTimeIncome>> openHappyTime(@Body BaseParam<HappyTimeParam> param);

    //获取主播收入
    @POST("/cgi/prop/getRedpackIncome")
    LiveData<ApiResponse<HappyTimeIncome>> getHappyTimeIncome(@Body BaseParam<HappyTimeParam> param);
}
