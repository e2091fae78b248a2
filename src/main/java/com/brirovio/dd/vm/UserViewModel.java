/*
 * Maps requests from user-profile screens onto UserService calls. Each method builds the matching
 * parameter object, wraps it in BaseParam and returns the LiveData from a newly created service.
 * The class keeps no fields, so a result lives only as long as its caller holds the returned
 * LiveData. modifyUserInfo2 is the one method that transforms its input: it copies profile fields
 * from an edit model into a request object. The paged methods pass page and pageSize straight
 * through without range checks.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.BeansRecordParam;
import com.brirovio.dd.data.http.param.BonusParam;
import com.brirovio.dd.data.http.param.LiveDataParam;
import com.brirovio.dd.data.http.param.ModifyUserInfoParam;
import com.brirovio.dd.data.http.param.OnoffIdParam;
import com.brirovio.dd.data.http.param.SetPwdParam;
import com.brirovio.dd.data.http.param.UserInfoParam;
import com.brirovio.dd.data.http.service.UserService;
import com.brirovio.dd.data.model.Account;
import com.brirovio.dd.data.model.BeansRecordData;
import com.brirovio.dd.data.model.BoundPhone;
import com.brirovio.dd.data.model.Level;
import com.brirovio.dd.data.model.LiveDataBonus;
import com.brirovio.dd.data.model.LiveRecordData;
import com.brirovio.dd.data.model.SimpleUserInfo;
import com.brirovio.dd.data.model.UserInfo;
import com.brirovio.dd.data.model.UserInfoEdit;
import com.brirovio.dd.net.core.ApiClient;
import com.brirovio.dd.data.resource.ApiResponse;

import java.util.List;

public class UserViewModel extends ViewModel {
    /**
     * getUserInfo and getSimpleUserInfo both send a UserInfoParam built from the id. They differ
     * only in the endpoint and the result type.
     */
    public LiveData<ApiResponse<UserInfo>> getUserInfo(long id) {
        return ApiClient.createService(UserService.class).fetchUserInfo(new BaseParam<>(new UserInfoParam(id)));
    }

    public LiveData<ApiResponse<Level>> getLevel() {
        return ApiClient.createService(UserService.class).fetchLevel(new BaseParam<>());
    }

    public LiveData<ApiResponse<Account>> getAccount() {
        return ApiClient.createService(UserService.class).fetchUserAccount(new BaseParam<>());
    }

    /**
     * startTime is sent as the caller formatted it, with isMine alongside it in LiveDataParam.
     */
    public LiveData<ApiResponse<LiveRecordData>> getLiveData(String startTime, boolean isMine) {
        return ApiClient.createService(UserService.class).fetchLiveData(
            new BaseParam<>(new LiveDataParam(startTime, isMine))
        );
    }

    /**
     * The id in OnoffIdParam is fixed at 0L, so the isFollow flag is the only value that varies
     * per call.
     */
    public LiveData<ApiResponse> followOnOff2(boolean isFollow) {
        return ApiClient.createService(UserService.class).followOnOff(new BaseParam<>(new OnoffIdParam(isFollow, 0L)));
    }

    public LiveData<ApiResponse<UserInfo>> modifyUserInfo2(UserInfoEdit userInfo) {
        // The request object is built fresh, so fields not copied below keep the defaults of
        // ModifyUserInfoParam.
        ModifyUserInfoParam data = new ModifyUserInfoParam();
        data.setAvatar(userInfo.getAvatar());
        data.setBio(userInfo.getBio());
        // The birthday is copied only when it is non-null. Every other field is copied as is,
        // including null values.
        if (userInfo.getBirthday() != null) {
            data.setBirthday(userInfo.getBirthday());
        }
        data.setCountry(userInfo.getCountry());
        data.setCovers(userInfo.getCovers());
        data.setUsername(userInfo.getUsername());
        return ApiClient.createService(UserService.class).modifyUserInfo(new BaseParam<>(data));
    }

    /**
     * phone, code, pwd and repeatPwd are forwarded unchanged. Nothing here compares the two
     * passwords.
     */
    public LiveData<ApiResponse> bindPhone2(String phone, String code, String pwd, String repeatPwd) {
        return ApiClient.createService(UserService.class).bindPhone(new BaseParam<>(new SetPwdParam(phone, code, pwd, repeatPwd)));
    }

    public LiveData<ApiResponse<BoundPhone>> checkBindPhone2() {
        return ApiClient.createService(UserService.class).checkBindPhone(new BaseParam<>());
    }

    /**
     * getLiveDataBonus and getLiveDataServe send the same BonusParam and return the same type.
     * Only the service method they call differs.
     */
    public LiveData<ApiResponse<List<LiveDataBonus>>> getLiveDataBonus(String startTime, int page, int pageSize) {
        return ApiClient.createService(UserService.class).fetchLiveDataBonus(new BaseParam<>(new BonusParam(startTime, page, pageSize)));
    }

    /**
     * Unlike the bonus queries, this request carries an end time as well as a start time.
     */
    public LiveData<ApiResponse<BeansRecordData>> getBeansRecord(String startTime, String endTime, int page, int pageSize) {
        return ApiClient.createService(UserService.class).fetchBeansRecord(new BaseParam<>(new BeansRecordParam(startTime, endTime, page, pageSize)));
    }

    public LiveData<ApiResponse<List<LiveDataBonus>>> getLiveDataServe(String startTime, int page, int pageSize) {
        return ApiClient.createService(UserService.class).fetchLiveDataServe(new BaseParam<>(new BonusParam(startTime, page, pageSize)));
    }

    public LiveData<ApiResponse<SimpleUserInfo>> getSimpleUserInfo(long uid) {
        return ApiClient.createService(UserService.class).fetchSimpleUserInfo(new BaseParam<>(new UserInfoParam(uid)));
    }
}
