/*
 * Declares user profile endpoints: full and in-chat profile lookups, profile edits, account and
 * level details, live statistics and bonus records, followOnOff, phone binding and bean records.
 * Every method returns LiveData through a LiveData call adapter registered on the Retrofit
 * instance. Paths mix the /cgi and /sdk prefixes, and because of the leading slash each resolves
 * against the base URL's host.
 */
package com.brirovio.dd.data.http.service;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.BeansRecordParam;
import com.brirovio.dd.data.http.param.BonusParam;
import com.brirovio.dd.data.http.param.LiveDataParam;
import com.brirovio.dd.data.http.param.ModifyUserInfoParam;
import com.brirovio.dd.data.http.param.OnoffIdParam;
import com.brirovio.dd.data.http.param.SetPwdParam;
import com.brirovio.dd.data.http.param.UserInfoParam;
import com.brirovio.dd.data.model.Account;
import com.brirovio.dd.data.model.BeansRecordData;
import com.brirovio.dd.data.model.BoundPhone;
import com.brirovio.dd.data.model.Level;
import com.brirovio.dd.data.model.LiveDataBonus;
import com.brirovio.dd.data.model.LiveRecordData;
import com.brirovio.dd.data.model.SimpleUserInfo;
import com.brirovio.dd.data.model.UserInfo;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserService {

    /**
     * fetchUserInfo and fetchSimpleUserInfo send the same UserInfoParam but differ in path and in
     * the model they parse.
     */
    @POST("/cgi/user/get")
    LiveData<ApiResponse<UserInfo>> fetchUserInfo(@Body BaseParam<UserInfoParam> param);

    @POST("/cgi/user/get/in/chat")
    LiveData<ApiResponse<SimpleUserInfo>> fetchSimpleUserInfo(@Body BaseParam<UserInfoParam> param);

    /**
     * The edit call parses its response into the same full UserInfo model that fetchUserInfo
     * returns.
     */
    @POST("/cgi/user/set")
    LiveData<ApiResponse<UserInfo>> modifyUserInfo(@Body BaseParam<ModifyUserInfoParam> param);

    //获取财产信息
    @POST("/sdk/user/account")
    LiveData<ApiResponse<Account>> fetchUserAccount(@Body BaseParam param);

    //等级详情
    @POST("/cgi/user/level")
    LiveData<ApiResponse<Level>> fetchLevel(@Body BaseParam param);

    //直播数据总览
    @POST("/cgi/user/live/stat")
    LiveData<ApiResponse<LiveRecordData>> fetchLiveData(@Body BaseParam<LiveDataParam> param);

    //查询直播分成记录
    @POST("/cgi/user/live/bonus")
    LiveData<ApiResponse<List<LiveDataBonus>>> fetchLiveDataBonus(@Body BaseParam<BonusParam> param);

    //查询直分成记录
    @POST("/cgi/user/live/serve")
    LiveData<ApiResponse<List<LiveDataBonus>>> fetchLiveDataServe(@Body BaseParam<BonusParam> param);

    /**
     * The path lies under /cgi/relation like the RelationService endpoints, yet it is declared
     * here.
     */
    @POST("/cgi/relation/follow/onoff")
    LiveData <ApiResponse> followOnOff(@Body BaseParam<OnoffIdParam> param);

    @POST("/cgi/tour/bind/check")
    LiveData <ApiResponse<BoundPhone>> checkBindPhone(@Body BaseParam param);

    /**
     * Binding reuses SetPwdParam, the same body type that LoginService.setPwd sends.
     */
    @POST("/cgi/tour/bind/doit")
    LiveData <ApiResponse> bindPhone(@Body BaseParam<SetPwdParam> param);

    @POST("/cgi/user/bean/record/list")
    LiveData<ApiResponse<BeansRecordData>> fetchBeansRecord(@Body BaseParam<BeansRecordParam> param);

}
