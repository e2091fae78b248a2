/*
 * Declares social-relation endpoints: fan, follow and block lists, relation counts, visitor and
 * footprint lists, following, blocking, disliking and batch following of recommended hosts. Each
 * method POSTs its BaseParam as the converted request body and returns LiveData. The Retrofit
 * instance building this interface therefore needs a LiveData call adapter.
 */
package com.brirovio.dd.data.http.service;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.ContactPageParam;
import com.brirovio.dd.data.http.param.FollowNewRecommendHostParam;
import com.brirovio.dd.data.http.param.OnoffIdParam;
import com.brirovio.dd.data.http.param.PageParam;
import com.brirovio.dd.data.http.param.UidsParam;
import com.brirovio.dd.data.model.Footprint;
import com.brirovio.dd.data.model.LiveUser;
import com.brirovio.dd.data.model.RelationCount;
import com.brirovio.dd.data.model.Visitor;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RelationService {

    @POST("/cgi/relation/list/fans")
    LiveData<ApiResponse<List<LiveUser>>> fetchFans(@Body BaseParam<ContactPageParam> param);

    @POST("/cgi/relation/list/follow")
    LiveData<ApiResponse<List<LiveUser>>> fetchFollows(@Body BaseParam<ContactPageParam> param);

    /**
     * The blacklist pages with PageParam, whereas the fan and follow lists take ContactPageParam.
     */
    @POST("/cgi/relation/list/black")
    LiveData<ApiResponse<List<LiveUser>>> fetchBlacklist(@Body BaseParam<PageParam> param);

    @POST("/cgi/relation/count")
    LiveData<ApiResponse<RelationCount>> count(@Body BaseParam param);

    @POST("/cgi/relation/list/visit")
    LiveData<ApiResponse<Visitor>> fetchVisitor(@Body BaseParam param);

    @POST("/cgi/live/visited/clear")
    LiveData<ApiResponse> clearVisitor(@Body BaseParam param);

    /**
     * follow, black and dislike share OnoffIdParam and return an ApiResponse with no payload type
     * argument.
     */
    @POST("/cgi/relation/follow")
    LiveData <ApiResponse> follow(@Body BaseParam<OnoffIdParam> param);

    @POST("/cgi/relation/black")
    LiveData <ApiResponse> black(@Body BaseParam<OnoffIdParam> param);

    @POST("/cgi/relation/dislike")
    LiveData <ApiResponse> dislike(@Body BaseParam<OnoffIdParam> param);

    @POST("/cgi/live/visited")
    LiveData<ApiResponse<List<Footprint>>> fetchFootprint(@Body BaseParam<ContactPageParam> param);

    /**
     * Looks footprints up by a UidsParam rather than by paging, and returns the same Footprint
     * list type as fetchFootprint.
     */
    @POST("/cgi/live/mget")
    LiveData<ApiResponse<List<Footprint>>> fetchFootprintv2(@Body BaseParam<UidsParam> param);

    /**
     * Declares ApiResponse<Object>, so the payload is parsed into whatever generic object the
     * converter builds.
     */
    @POST("/cgi/relation/follow/batch")
    LiveData <ApiResponse<Object>> followNewRecommendAnchors(@Body BaseParam<FollowNewRecommendHostParam> param);

}
