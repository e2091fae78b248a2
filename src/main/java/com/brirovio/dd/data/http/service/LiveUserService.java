/*
 * Declares Retrofit POST endpoints for managing a live room's users: kicking, forbidding and
 * setting admins, plus fetching a user's LiveUserInfo. The three management calls reply with raw
 * ApiResponse, so only fetchUserInfo decodes a typed payload; each result arrives as LiveData.
 */
package com.brirovio.dd.data.http.service;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.ForbidParam;
import com.brirovio.dd.data.http.param.KickParam;
import com.brirovio.dd.data.http.param.LiveUserInfoParam;
import com.brirovio.dd.data.http.param.SetAdminParam;
import com.brirovio.dd.data.model.LiveUserInfo;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LiveUserService {
    @POST("/cgi/live/user/kick")
    LiveData<ApiResponse> kick(@Body BaseParam<KickParam> param);

    @POST("/cgi/live/user/forbid")
    LiveData<ApiResponse> forbid(@Body BaseParam<ForbidParam> param);

    @POST("/cgi/live/user/setadmin")
    LiveData<ApiResponse> setAdmin(@Body BaseParam<SetAdminParam> params);

    @POST("/cgi/live/user/get")
    LiveData<ApiResponse<LiveUserInfo>> fetchUserInfo(@Body BaseParam<LiveUserInfoParam> param);
}
