/*
 * Sends room moderation and viewer-profile requests to LiveUserService through ApiClient, each
 * returned as LiveData for the caller to observe. Every method pairs the live id with the target
 * user id in its own parameter class, and the class keeps no state.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.ForbidParam;
import com.brirovio.dd.data.http.param.KickParam;
import com.brirovio.dd.data.http.param.LiveUserInfoParam;
import com.brirovio.dd.data.http.param.SetAdminParam;
import com.brirovio.dd.data.http.service.LiveUserService;
import com.brirovio.dd.data.model.LiveUserInfo;
import com.brirovio.dd.net.core.ApiClient;
import com.brirovio.dd.data.resource.ApiResponse;

public class LiveUserViewModel extends ViewModel {
    /**
     * One method covers both settings: the admin boolean travels unchanged in SetAdminParam beside
     * the two ids.
     */
    public LiveData<ApiResponse> setAdmin2(long liveId, long userId, boolean admin) {
        SetAdminParam param = new SetAdminParam(liveId, userId, admin);
        return ApiClient.createService(LiveUserService.class).setAdmin(new BaseParam<>(param));
    }

    public LiveData<ApiResponse<LiveUserInfo>> fetchUserInfo2(long liveId, long userId) {
        LiveUserInfoParam param = new LiveUserInfoParam(liveId, userId);
        return ApiClient.createService(LiveUserService.class).fetchUserInfo(new BaseParam<>(param));
    }

    /**
     * forbid2 and kick2 take the same arguments but use separate ForbidParam and KickParam
     * classes, so changing one request body leaves the other untouched.
     */
    public LiveData<ApiResponse> forbid2(long liveId, long userId) {
        ForbidParam param = new ForbidParam(liveId, userId);
        return ApiClient.createService(LiveUserService.class).forbid(new BaseParam<>(param));
    }

    public LiveData<ApiResponse> kick2(long liveId, long userId) {
        KickParam param = new KickParam(liveId, userId);
        return ApiClient.createService(LiveUserService.class).kick(new BaseParam<>(param));
    }
}
