/*
 * Wraps the guest-link and one-on-one invite endpoints of GuestLiveService. Each method packs its
 * arguments into a request parameter object, wraps that in BaseParam and returns what the service
 * method yields. Most calls go through ApiClient and come back as LiveData for a lifecycle owner
 * to observe. touchLive and cancelGuestSilently go through SimpleRetrofitClient instead and return
 * a Retrofit Call. The class holds no state, so the methods may be called in any order, and each
 * one calls createService again.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.GuestLiveJoinParam;
import com.brirovio.dd.data.http.param.HostHelloParam;
import com.brirovio.dd.data.http.param.LiveParam;
import com.brirovio.dd.data.http.param.LiveTargetUserParam;
import com.brirovio.dd.data.http.param.PageParam;
import com.brirovio.dd.data.http.service.GuestLiveService;
import com.brirovio.dd.data.model.GuestList;
import com.brirovio.dd.data.model.Live1v1Invite;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.net.core.ApiClient;
import com.brirovio.dd.net.core.SimpleRetrofitClient;
import com.brirovio.dd.data.resource.ApiResponse;

import java.util.List;

import retrofit2.Call;

public class GuestLiveViewModel extends ViewModel {

    /**
     * Sends only the live id as LiveParam; cancelGuest, hangupGuest and guestHello2 build the same
     * request body and differ only in the service method they call.
     */
    public LiveData<ApiResponse<GuestList>> fetchGuests2(long liveId) {
        LiveParam param = new LiveParam(liveId);
        return ApiClient.createService(GuestLiveService.class).fetchGuests(new BaseParam<>(param));
    }

    /**
     * Pairs the live id with the target user id in LiveTargetUserParam; rejectGuest and
     * hostHangup2 send the same pair to their own endpoints.
     */
    public LiveData<ApiResponse<GuestList>> acceptGuest(long liveId, long userId) {
        LiveTargetUserParam param = new LiveTargetUserParam(liveId, userId);
        return ApiClient.createService(GuestLiveService.class).accept(new BaseParam<>(param));
    }

    public LiveData<ApiResponse<GuestList>> rejectGuest(long liveId, long userId) {
        LiveTargetUserParam param = new LiveTargetUserParam(liveId, userId);
        return ApiClient.createService(GuestLiveService.class).reject(new BaseParam<>(param));
    }

    public LiveData<ApiResponse<GuestList>> cancelGuest(long liveId) {
        LiveParam param = new LiveParam(liveId);
        return ApiClient.createService(GuestLiveService.class).cancel(new BaseParam<>(param));
    }

    public LiveData<ApiResponse<GuestList>> hangupGuest(long liveId) {
        LiveParam param = new LiveParam(liveId);
        return ApiClient.createService(GuestLiveService.class).guestHangup(new BaseParam<>(param));
    }

    /**
     * The server flag is passed unchanged into GuestLiveJoinParam alongside the live id.
     */
    public LiveData<ApiResponse<GuestList>> joinGuest(long liveId, boolean server) {
        GuestLiveJoinParam param = new GuestLiveJoinParam(liveId, server);
        return ApiClient.createService(GuestLiveService.class).join(new BaseParam<>(param));
    }

    /**
     * Returns a raw ApiResponse with no typed body, so observers get no typed payload from this
     * call.
     */
    public LiveData<ApiResponse> hostHello2(long hostUserId, long guestUserId) {
        HostHelloParam param = new HostHelloParam(hostUserId, guestUserId);
        return ApiClient.createService(GuestLiveService.class).hostHello(new BaseParam<>(param));
    }

    public LiveData<ApiResponse<GuestList>> hostHangup2(long liveId, long userId) {
        LiveTargetUserParam param = new LiveTargetUserParam(liveId, userId);
        return ApiClient.createService(GuestLiveService.class).hostHangup(new BaseParam<>(param));
    }

    /**
     * Returns the Call without running it. Nothing is sent until the caller runs execute or
     * enqueue, and the caller may also cancel it, which the LiveData-returning methods here do not
     * offer.
     */
    public Call<ApiResponse> touchLive(long liveId) {
        LiveParam param = new LiveParam(liveId);
        return SimpleRetrofitClient.createService(GuestLiveService.class).touch(new BaseParam<>(param));
    }


    public Call<ApiResponse<GuestList>> cancelGuestSilently(long liveId) {
        LiveParam param = new LiveParam(liveId);
        return SimpleRetrofitClient.createService(GuestLiveService.class).cancelSilently(new BaseParam<>(param));
    }


    public LiveData<ApiResponse> guestHello2(long liveId) {
        LiveParam param = new LiveParam(liveId);
        return ApiClient.createService(GuestLiveService.class).guestHello(new BaseParam<>(param));
    }

    /**
     * Fills HostHelloParam's first slot with the live id and its second with 0L, where hostHello2
     * and inviteLive1v1 pass two user ids.
     */
    public LiveData<ApiResponse<Live1v1Invite>> fetchCurLive1v1User(long liveId) {
        HostHelloParam param = new HostHelloParam(liveId, 0L);
        return ApiClient.createService(GuestLiveService.class).getCurLive1v1User(new BaseParam<>(param));
    }

    public LiveData<ApiResponse<Live1v1Invite>> inviteLive1v1(long hostId, long userId) {
        HostHelloParam param = new HostHelloParam(hostId, userId);
        return ApiClient.createService(GuestLiveService.class).live1v1Invite(new BaseParam<>(param));
    }

    /**
     * Page and pageSize go straight into PageParam with no live id, and neither value is
     * range-checked here.
     */
    public LiveData<ApiResponse<List<UserBase>>> fetchLive1v1InviteUsers(int page, int pageSize) {
        PageParam param = new PageParam(page, pageSize);
        return ApiClient.createService(GuestLiveService.class).live1v1InviteUserList(new BaseParam<>(param));
    }

}
