/*
 * Wraps the PK server calls: sending, accepting, rejecting and cancelling invitations, quitting or
 * giving up, grades, records, recommendations and setup. Most methods build PkService through
 * ApiClient and return LiveData that the caller observes with a lifecycle owner. invitePkByBac and
 * touchLive instead build it through SimpleRetrofitClient and return a retrofit Call, which sends
 * nothing until the caller runs execute or enqueue. The view model holds no state, so each call
 * builds its parameter object afresh.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.net.core.ApiClient;
import com.brirovio.dd.net.core.SimpleRetrofitClient;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.CancelInvitationParam;
import com.brirovio.dd.data.http.param.LiveParam;
import com.brirovio.dd.data.http.param.PkOnoffParam;
import com.brirovio.dd.data.http.param.PkPageParam;
import com.brirovio.dd.data.http.param.PkParam;
import com.brirovio.dd.data.http.param.PkTargetUserParam;
import com.brirovio.dd.data.http.service.PkService;
import com.brirovio.dd.data.model.PkData;
import com.brirovio.dd.data.model.PkGrade;
import com.brirovio.dd.data.model.PkRecommend;
import com.brirovio.dd.data.model.PkRecord;
import com.brirovio.dd.data.model.PkSetup;

import java.util.List;

import retrofit2.Call;

public class PkViewModel extends ViewModel {

    /**
     * heart picks the endpoint: true sends the invitation through heartInviteByBac and false
     * through randomInviteByBac, with the same inviter and invitee pair. Because a Call is
     * returned, the caller can run it without a lifecycle owner, such as synchronously on a
     * background thread.
     */
    public Call<ApiResponse<PkData>> invitePkByBac(long inviter, long invitee, boolean heart) {
        PkTargetUserParam param = new PkTargetUserParam(inviter, invitee);
        if (heart) {
            return SimpleRetrofitClient.createService(PkService.class).heartInviteByBac(new BaseParam<>(param));
        } else {
            return SimpleRetrofitClient.createService(PkService.class).randomInviteByBac(new BaseParam<>(param));
        }
    }

    /**
     * page and pageNum are passed through unchanged. searchPkGrades2 adds a keyword to the same
     * parameter type.
     */
    public LiveData<ApiResponse<List<PkGrade>>> fetchPkGrades2(long pkId, int page, int pageNum) {
        PkPageParam param = new PkPageParam(pkId, page, pageNum);
        return ApiClient.createService(PkService.class).fetchPkGrades(new BaseParam<>(param));
    }

    public LiveData<ApiResponse<PkData>> invitePk(long inviter, long invitee) {
        PkTargetUserParam param = new PkTargetUserParam(inviter, invitee);
        // The LiveData counterpart of invitePkByBac, using the invite endpoint with the same
        // inviter and invitee parameter.
        return ApiClient.createService(PkService.class).invite(new BaseParam<>(param));
    }

    public LiveData<ApiResponse<List<PkGrade>>> searchPkGrades2(long pkId, String keyword, int page, int pageNum) {
        PkPageParam param = new PkPageParam(pkId, page, pageNum, keyword);
        return ApiClient.createService(PkService.class).searchPkGrades(new BaseParam<>(param));
    }

    /**
     * Returns an unsent Call. A retrofit Call can be executed only once, so a repeated touch needs
     * a new call to this method, or a clone.
     */
    public Call<ApiResponse> touchLive(long pkId) {
        LiveParam param = new LiveParam(pkId);
        return SimpleRetrofitClient.createService(PkService.class).touch(new BaseParam<>(param));
    }

    public LiveData<ApiResponse<PkRecommend>> fetchPkRecommendList2() {
        return ApiClient.createService(PkService.class).fetchPkRecommendList(new BaseParam<>());
    }


    public LiveData<ApiResponse> quitPk2(long pkId) {
        PkParam param = new PkParam(pkId);
        return ApiClient.createService(PkService.class).quitPk(new BaseParam<>(param));
    }

    /**
     * Takes the inviter and invitee pair, while cancelInvitation2 identifies the invitation by PK
     * id instead.
     */
    public LiveData<ApiResponse> rejectInvitation2(long inviter, long invitee) {
        PkTargetUserParam param = new PkTargetUserParam(inviter, invitee);
        return ApiClient.createService(PkService.class).rejectInvitation(new BaseParam<>(param));
    }

    public LiveData<ApiResponse<PkData>> acceptInvitation2(long inviter, long invitee) {
        PkTargetUserParam param = new PkTargetUserParam(inviter, invitee);
        return ApiClient.createService(PkService.class).acceptInvitation(new BaseParam<>(param));
    }

    public LiveData<ApiResponse> cancelInvitation2(long pkId) {
        CancelInvitationParam param = new CancelInvitationParam(pkId);
        return ApiClient.createService(PkService.class).cancelInvitation(new BaseParam<>(param));
    }

    /**
     * Reuses PkPageParam, putting a user id in the slot that fetchPkGrades2 fills with a PK id.
     */
    public LiveData<ApiResponse<List<PkRecord>>> fetchPkRecords2(long uid, int page, int pageNum) {
        PkPageParam param = new PkPageParam(uid, page, pageNum);
        return ApiClient.createService(PkService.class).fetchPkRecords(new BaseParam<>(param));
    }

    public LiveData<ApiResponse<PkData>> fetchPk2(long inviter, long invitee) {
        PkTargetUserParam param = new PkTargetUserParam(inviter, invitee);
        return ApiClient.createService(PkService.class).fetchPk(new BaseParam<>(param));
    }

    /**
     * Unlike the other methods, the user id arrives as a String and goes into PkOnoffParam.
     */
    public LiveData<ApiResponse<PkSetup>> fetchPkSetup(String uid) {
        PkOnoffParam param = new PkOnoffParam(uid);
        return ApiClient.createService(PkService.class).fetchSetup(new BaseParam<>(param));
    }

    /**
     * Same PkParam as quitPk2, sent to the give-up endpoint.
     */
    public LiveData<ApiResponse> giveUpPk2(long pkId) {
        PkParam param = new PkParam(pkId);
        return ApiClient.createService(PkService.class).giveUpPk(new BaseParam<>(param));
    }


}
