/*
 * Declares Retrofit POST endpoints for guest co-streaming: joining, accepting, rejecting and
 * cancelling a join request, listing guests, hang-ups by guest or host, hello calls and 1v1
 * invites. Most methods return LiveData, but touch, guestHangupSilently and cancelSilently return
 * a Retrofit Call. A Call sends nothing until the caller runs execute or enqueue on it. Every
 * request body is a BaseParam around a live, target-user, join, hello or page param.
 */
package com.brirovio.dd.data.http.service;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.GuestLiveJoinParam;
import com.brirovio.dd.data.http.param.HostHelloParam;
import com.brirovio.dd.data.http.param.LiveParam;
import com.brirovio.dd.data.http.param.LiveTargetUserParam;
import com.brirovio.dd.data.http.param.PageParam;
import com.brirovio.dd.data.model.GuestList;
import com.brirovio.dd.data.model.Live1v1Invite;
import com.brirovio.dd.data.model.UserBase;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GuestLiveService {
    @POST("/cgi/live/guest/join/accept")
    LiveData<ApiResponse<GuestList>> accept(@Body BaseParam<LiveTargetUserParam> param);

    @POST("/cgi/live/guest/join/reject")
    LiveData<ApiResponse<GuestList>> reject(@Body BaseParam<LiveTargetUserParam> param);

    @POST("/cgi/live/guest/join/cancel")
    LiveData<ApiResponse<GuestList>> cancel(@Body BaseParam<LiveParam> param);

    @POST("/cgi/live/guest/join")
    LiveData<ApiResponse<GuestList>> join(@Body BaseParam<GuestLiveJoinParam> param);

    @POST("/cgi/live/guest/list")
    LiveData<ApiResponse<GuestList>> fetchGuests(@Body BaseParam<LiveParam> param);

    @POST("/cgi/live/guest/touch")
    Call<ApiResponse> touch(@Body BaseParam<LiveParam> param);

    /**
     * guestHangupSilently and guestHangup share the hangup path, and cancelSilently and cancel
     * share the join cancel path. Each pair takes the same LiveParam body and decodes the same
     * GuestList; they differ only in returning Call versus LiveData.
     */
    @POST("/cgi/live/guest/hangup")
    Call<ApiResponse<GuestList>> guestHangupSilently(@Body BaseParam<LiveParam> param);

    @POST("/cgi/live/guest/join/cancel")
    Call<ApiResponse<GuestList>> cancelSilently(@Body BaseParam<LiveParam> param);

    //普通连麦接口
    @POST("/cgi/live/guest/hangup")
    LiveData<ApiResponse<GuestList>> guestHangup(@Body BaseParam<LiveParam> param);

    @POST("/cgi/live/guest/hangup/by/host")
    LiveData<ApiResponse<GuestList>> hostHangup(@Body BaseParam<LiveTargetUserParam> param);

    /**
     * guestHello takes a LiveParam while hostHello takes HostHelloParam; both use raw ApiResponse,
     * so neither binds a typed payload to its reply.
     */
    @POST("/cgi/live/guest/helo")
    LiveData<ApiResponse> guestHello(@Body BaseParam<LiveParam> param);

    @POST("/cgi/live/guest/ehlo")
    LiveData<ApiResponse> hostHello(@Body BaseParam<HostHelloParam> param);

    //1v1连麦接口
    @POST("/cgi/live/guest/1v1/invite")
    LiveData<ApiResponse<Live1v1Invite>> live1v1Invite(@Body BaseParam<HostHelloParam> param);

    @POST("/cgi/live/guest/1v1/invite/state")
    LiveData<ApiResponse<Live1v1Invite>> getCurLive1v1User(@Body BaseParam<HostHelloParam> param);

    @POST("/cgi/live/guest/1v1/invite/list")
    LiveData<ApiResponse<List<UserBase>>> live1v1InviteUserList(@Body BaseParam<PageParam> param);


}
