/*
 * Declares the account entry endpoints as a Retrofit interface: session check, SMS code, phone
 * registration, password, SMS, Google and Facebook login, SMS check, password reset and invite
 * code. Each method POSTs its BaseParam, serialized by whatever converter the building Retrofit
 * instance has. Each returns LiveData, so that instance must register a call adapter that yields
 * LiveData. Every path starts with "/", so Retrofit resolves it from the host of the base URL and
 * drops any path the base URL has.
 */
package com.brirovio.dd.data.http.service;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.CheckRegisterParam;
import com.brirovio.dd.data.http.param.CheckSMSParam;
import com.brirovio.dd.data.http.param.FacebookLoginParam;
import com.brirovio.dd.data.http.param.GoogleLoginParam;
import com.brirovio.dd.data.http.param.InviteCodeParam;
import com.brirovio.dd.data.http.param.PwdLoginParam;
import com.brirovio.dd.data.http.param.RegisterParam;
import com.brirovio.dd.data.http.param.SMSLoginParam;
import com.brirovio.dd.data.http.param.SMSParam;
import com.brirovio.dd.data.http.param.SetPwdParam;
import com.brirovio.dd.data.model.Checkin;
import com.brirovio.dd.data.model.LoginData;
import com.brirovio.dd.data.model.RegisterToken;
import com.brirovio.dd.data.model.SMSCode;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginService {

    /**
     * Takes a raw BaseParam, so no typed payload is checked at compile time.
     */
    @POST("/cgi/tour/check")
    LiveData<ApiResponse<Checkin>> checkLogin(@Body BaseParam param);

    @POST("/cgi/tour/sms")
    LiveData<ApiResponse<SMSCode>> sms(@Body BaseParam<SMSParam> param);

    @POST("/cgi/tour/phone")
    LiveData<ApiResponse<RegisterToken>> checkRegister(@Body BaseParam<CheckRegisterParam> param);

    @POST("/cgi/tour/register")
    LiveData<ApiResponse<LoginData>> register(@Body BaseParam<RegisterParam> param);

    @POST("/cgi/tour/login/pwd")
    LiveData<ApiResponse<LoginData>> pwdLogin(@Body BaseParam<PwdLoginParam> param);

    @POST("/cgi/tour/login/smscode")
    LiveData<ApiResponse<LoginData>> smsLogin(@Body BaseParam<SMSLoginParam> param);

    /**
     * This path sits under /sdk rather than /cgi, so both prefixes must be served from the same
     * base host.
     */
    @POST("/sdk/tour/login/googleplus")
    LiveData<ApiResponse<LoginData>> googleLogin(@Body BaseParam<GoogleLoginParam> param);

    @POST("/cgi/tour/login/facebook")
    LiveData<ApiResponse<LoginData>> facebookLogin(@Body BaseParam<FacebookLoginParam> param);

    /**
     * These three return an ApiResponse with no type argument, so callers get no typed payload,
     * only the fields ApiResponse itself declares.
     */
    @POST("/cgi/tour/sms/check")
    LiveData <ApiResponse> checkSMS(@Body BaseParam<CheckSMSParam> param);

    @POST("/cgi/tour/reset/pwd")
    LiveData <ApiResponse> setPwd(@Body BaseParam<SetPwdParam> param);

    @POST("/cgi/tour/invite/check")
    LiveData <ApiResponse> checkInviteCode(@Body BaseParam<InviteCodeParam> param);
}
