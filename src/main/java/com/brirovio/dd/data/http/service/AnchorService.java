/*
 * Declares Retrofit POST endpoints for anchor lists, single-anchor lookup, search, recommendations
 * and the level turntable room key. Each method sends its param wrapped in BaseParam as the
 * request body, serialized by the Retrofit converter. The reply comes back as LiveData of
 * ApiResponse, which Retrofit can only produce through a LiveData CallAdapter factory registered
 * on its builder. Every path begins with a slash, so Retrofit resolves it against the base URL's
 * host and drops any path segments the base URL carries.
 */
package com.brirovio.dd.data.http.service;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.http.param.AnchorParam;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.ContactPageParam;
import com.brirovio.dd.data.http.param.HotLiveParam;
import com.brirovio.dd.data.http.param.PageParam;
import com.brirovio.dd.data.http.param.SearchParam;
import com.brirovio.dd.data.http.param.ValidParam;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.AnchorLevelData;
import com.brirovio.dd.data.model.LiveHotData;
import com.brirovio.dd.data.model.LiveRoomId;
import com.brirovio.dd.data.model.RecommendAnchor;
import com.brirovio.dd.data.model.TurntableValid;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AnchorService {
    @POST("/cgi/main/list/hot")
    LiveData<ApiResponse<LiveHotData>> fetchHotAnchors(@Body BaseParam<HotLiveParam> param);

    @POST("/cgi/main/list/follow")
    LiveData<ApiResponse<List<Anchor>>> fetchFollowAnchors(@Body BaseParam<PageParam> params);

    @POST("/cgi/main/get")
    LiveData<ApiResponse<Anchor>> fetchAnchor(@Body BaseParam<AnchorParam> params);

    @POST("/cgi/main/list/new")
    LiveData<ApiResponse<List<Anchor>>> fetchNewAnchors(@Body BaseParam<PageParam> param);

    //根据昵称和ID模糊查询用户
    @POST("/cgi/main/search/user")
    LiveData<ApiResponse<List<Anchor>>> searchAnchors(@Body BaseParam<SearchParam> body);

    //搜索页接口
    @POST("/cgi/main/recommend/user/search")
    LiveData<ApiResponse<List<Anchor>>> fetchSearchRecommendAnchors(@Body BaseParam<PageParam> param);

    /**
     * Unlike the other recommendation endpoints, this one decodes its list as RecommendAnchor
     * rather than Anchor, so its callers work with that model.
     */
    @POST("/cgi/main/recommend/user/register")
    LiveData<ApiResponse<List<RecommendAnchor>>> fetchNewRecommendAnchors(@Body BaseParam<PageParam> param);

    //我的关注接口
    @POST("/cgi/main/recommend/user/follow")
    LiveData<ApiResponse<List<Anchor>>> fetchFollowRecommendAnchors(@Body BaseParam<PageParam> param);

    // 直播结束显示页
    @POST("/cgi/main/recommend/user/liveoff")
    LiveData<ApiResponse<List<Anchor>>> fetchLiveFinishAnchors(@Body BaseParam<ContactPageParam> param);

    //等级转盘相关
    @POST("/cgi/live/level/data")
    LiveData<ApiResponse<AnchorLevelData>> fetchLevelData(@Body BaseParam<Object> param);

    /**
     * The room-key calls get, set, check and switch the same key. getLiveRoomId returns a
     * LiveRoomId and setLiveRoomId takes one as its body, so a fetched value has the type the
     * setter expects.
     */
    @POST("/cgi/live/level/room/key")
    LiveData<ApiResponse<LiveRoomId>> getLiveRoomId(@Body BaseParam<Object> param);

    /**
     * setLiveRoomId and setLiveRoomIdValid are declared with raw ApiResponse, so no data type is
     * bound to their replies and callers get no typed result.
     */
    @POST("/cgi/live/level/room/key/set")
    LiveData<ApiResponse> setLiveRoomId(@Body BaseParam<LiveRoomId> param);

    @POST("/cgi/live/level/room/key/valid")
    LiveData<ApiResponse<TurntableValid>> liveRoomIdValid(@Body BaseParam<Object> param);

    @POST("/cgi/live/level/room/key/onOff")
    LiveData<ApiResponse> setLiveRoomIdValid(@Body BaseParam<ValidParam> param);
}
