/*
 * Turns a Retrofit outcome into a value posted on its ResponseLiveData. Transport failures and
 * non-2xx replies become an F_UNKNOWN ApiResponse with the network error string. Other replies
 * have their message localised through I18nRepo and are posted. Replies with F_AUTH or F_BAN are
 * not posted; instead the top activity opens LoginActivity with a LogoutInfo that gives the
 * reason.
 */
package com.brirovio.dd.net.retrofit.livedata;

import android.app.Activity;
import android.text.TextUtils;

import com.dream.like.lite.R;
import com.google.gson.Gson;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.data.model.Ban;
import com.brirovio.dd.data.model.LogoutInfo;
import com.brirovio.dd.data.model.manager.ActivityManager;
import com.brirovio.dd.data.repository.I18nRepo;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.ui.login.activity.LoginActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ResponseCallback<T> implements Callback<T> {
    final ResponseLiveData<T> liveData;

    ResponseCallback(ResponseLiveData<T> liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // postValue delivers the value on the main thread, whichever thread this callback runs on.
        ApiResponse response = new ApiResponse();
        response.setCode(ResultCode.F_UNKNOWN);
        response.setMessage(MainApplication.getInstance().getString(R.string.network_error));
        liveData.postValue(response);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (!response.isSuccessful()) {
            ApiResponse apiResponse = new ApiResponse();
            apiResponse.setCode(ResultCode.F_UNKNOWN);
            apiResponse.setMessage(MainApplication.getInstance().getString(R.string.network_error));
            liveData.postValue(apiResponse);
            return;
        }
        // The body is treated as an ApiResponse, the type that LiveData service methods declare
        // through LiveDataCallAdapterFactory.
        ApiResponse apiResponse = (ApiResponse) response.body();
        // Overwrites message with the localised text when one exists, so observers reading the
        // plain message see the same text as getLocalizedMessage.
        String msg = I18nRepo.getInstance().getResource(apiResponse.getMessageI18n());
        if (!TextUtils.isEmpty(msg)) {
            apiResponse.setMessage(msg);
        }
        ResultCode resultCode = apiResponse.getCode();
        // A null code is normalised to F_UNKNOWN so observers can rely on a non-null code; Gson
        // leaves the field null when it cannot match the name to a ResultCode.
        if (resultCode == null) {
            apiResponse.setCode(ResultCode.F_UNKNOWN);
            liveData.postValue(apiResponse);
            return;
        }
        if (resultCode == ResultCode.F_AUTH || resultCode == ResultCode.F_BAN) {
            // Skipped while LoginActivity is already running, so auth failures from parallel
            // requests open it only once. In that case, and when there is no top activity, nothing
            // is posted and observers receive no value.
            if (!ActivityManager.getInstance().isRunning(LoginActivity.class.getName())) {
                Activity activity = ActivityManager.getInstance().getTop();
                if (activity == null) {
                    return;
                }
                LogoutInfo info = new LogoutInfo();

                if (resultCode == ResultCode.F_AUTH) {
                    info.setType(LogoutInfo.Type.AUTH.name());
                    info.setContent(apiResponse.getLocalizedMessage());
                    activity.startActivity(LoginActivity.newIntent(activity, info));
                } else {
                    Gson gson = new Gson();
                    // data was parsed as the declared type T, so it is serialised back to JSON and
                    // read again as Ban to obtain the expiry time.
                    Ban ban = gson.fromJson(gson.toJson(apiResponse.getData()), Ban.class);
                    info.setType(LogoutInfo.Type.BAN.name());
                    info.setContent(apiResponse.getLocalizedMessage());
                    info.setExpirtTime(ban.getTime());
                    activity.startActivity(LoginActivity.newIntent(activity, info));
                }
            }
        } else {
            liveData.postValue(apiResponse);
        }
    }
}
