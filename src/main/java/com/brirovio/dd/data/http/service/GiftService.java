/*
 * Declares Retrofit POST endpoints for gift catalogues and categories, sending gifts, gift
 * rankings, the post-live contributor list and the wish pool. Several endpoints carry @Deprecated,
 * so calls to them draw compiler warnings, while the category-based fetchGiftsNew and sendGiftNew
 * are unmarked. The send-rank-after-live path is declared twice: fetchLiveFinishUsers sends
 * HostLiveFinishUser and decodes LiveFinishUser, while currentContr sends LivePageParam and
 * decodes GiftRank. All replies arrive as LiveData of ApiResponse through a registered LiveData
 * call adapter.
 */
package com.brirovio.dd.data.http.service;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.GetWishParam;
import com.brirovio.dd.data.http.param.GiftParam;
import com.brirovio.dd.data.http.param.GiftRankParam;
import com.brirovio.dd.data.http.param.GiftReceivedParam;
import com.brirovio.dd.data.http.param.HostLiveFinishUser;
import com.brirovio.dd.data.http.param.LivePageParam;
import com.brirovio.dd.data.http.param.SendGiftParam;
import com.brirovio.dd.data.http.param.WishPoolParam;
import com.brirovio.dd.data.im.payload.live.LiveWish;
import com.brirovio.dd.data.model.GiftCategories;
import com.brirovio.dd.data.model.GiftHourRank;
import com.brirovio.dd.data.model.GiftList;
import com.brirovio.dd.data.model.GiftRank;
import com.brirovio.dd.data.model.GiftReceive;
import com.brirovio.dd.data.model.GiftSend;
import com.brirovio.dd.data.model.LiveFinishUser;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GiftService {
    @Deprecated
    @POST("/cgi/gift/listVipExclusive")
    LiveData<ApiResponse<GiftList>> fetchVipGifts(@Body BaseParam<GiftParam> param);

    //根据分类获得礼物列表
    @POST("/cgi/gift/list/cate")
    LiveData<ApiResponse<GiftList>> fetchGiftsNew(@Body BaseParam<GiftParam> param);

    /**
     * Takes a raw BaseParam, so the body type is unchecked at compile time and any payload is
     * accepted.
     */
    @POST("/cgi/gift/categories")
    LiveData<ApiResponse<List<GiftCategories>>> fetchGiftCategories(@Body BaseParam param);

    @Deprecated
    @POST("/cgi/gift/list")
    LiveData<ApiResponse<GiftList>> fetchGifts(@Body BaseParam<GiftParam> param);

    @Deprecated
    @POST("/cgi/gift/list/bag")
    LiveData<ApiResponse<GiftList>> fetchBags(@Body BaseParam<GiftParam> param);

    //发送礼物接口
    @POST("/cgi/gift/send/cate")
    LiveData<ApiResponse<GiftSend>> sendGiftNew(@Body BaseParam<SendGiftParam> param);

    /**
     * 查询收到的礼物
     */
    @POST("/cgi/gift/list/receive/summary")
    LiveData<ApiResponse<List<GiftReceive>>> fetchReceivedGifts(@Body BaseParam<GiftReceivedParam> param);

    /**
     * 直播结束后 礼物贡献榜
     */
    @POST("/cgi/gift/list/send/rank/in/score/after/live")
    LiveData<ApiResponse<List<LiveFinishUser>>> fetchLiveFinishUsers(@Body BaseParam<HostLiveFinishUser> param);

    /**
     * 收到的礼物排行榜（主播的贡献榜）
     */
    @POST("/cgi/gift/list/receive/rank")
    LiveData<ApiResponse<List<GiftRank>>> fetchReceivedGiftRanks(@Body BaseParam<GiftRankParam> param);

    /**
     * 收到的礼物排行榜（本小时）
     */
    @POST("/cgi/gift/list/receive/rank/with/self")
    LiveData<ApiResponse<GiftHourRank>> fetchReceivedGiftHourRanks(@Body BaseParam<GiftRankParam> param);

    /**
     * 发出的礼物排行榜（观众的贡献榜）
     */
    @POST("/cgi/gift/list/send/rank")
    LiveData<ApiResponse<List<GiftRank>>> fetchSentGiftRanks(@Body BaseParam<GiftRankParam> param);


    /**
     * editWishPoolGifts posts a WishPoolParam, and fetchWishPoolGifts decodes its reply into the
     * same WishPoolParam type, so one class carries the wish pool in both directions.
     * fetchLiveWishPool instead returns the LiveWish model from the im payload package.
     */
    @POST("/cgi/live/wish/set")
    LiveData<ApiResponse> editWishPoolGifts(@Body BaseParam<WishPoolParam> param);

    @POST("/cgi/gift/list/wish")
    LiveData<ApiResponse<WishPoolParam>> fetchWishPoolGifts(@Body BaseParam<GiftParam> param);

    @POST("/cgi/live/wish/get")
    LiveData<ApiResponse<LiveWish>> fetchLiveWishPool(@Body BaseParam<GetWishParam> param);

    /**
     * sendBag returns raw ApiResponse, while sendGift decodes a GiftSend as sendGiftNew does; all
     * three take the same SendGiftParam body.
     */
    @Deprecated
    @POST("/cgi/gift/send/bag")
    LiveData<ApiResponse> sendBag(@Body BaseParam<SendGiftParam> param);

    @Deprecated
    @POST("/cgi/gift/send")
    LiveData<ApiResponse<GiftSend>> sendGift(@Body BaseParam<SendGiftParam> param);

    //当前主播的贡献榜
    @POST("/cgi/gift/list/send/rank/in/score/after/live")
    LiveData<ApiResponse<List<GiftRank>>> currentContr(@Body BaseParam<LivePageParam> param);
}
