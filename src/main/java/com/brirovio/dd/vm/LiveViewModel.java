/*
 * Handles a live room's start, entry, exit and in-room requests against LiveService, and holds
 * three MutableLiveData values that screens share through this view model. Most request methods
 * build a parameter object, wrap it in BaseParam and return the ApiClient service's LiveData.
 * checkEntry and reportShare2 use SimpleRetrofitClient instead: the first enqueues its call at
 * once, and the second returns the Call for the caller to run. The shared values are written
 * through postValue, so any thread may publish them, and observers receive updates on the main
 * thread.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.data.http.param.AnchorParam;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.ChangeRoomTypeParam;
import com.brirovio.dd.data.http.param.EntryLiveParam;
import com.brirovio.dd.data.http.param.EntryTicketLiveParam;
import com.brirovio.dd.data.http.param.ExitLiveParam;
import com.brirovio.dd.data.http.param.LiveOffParam;
import com.brirovio.dd.data.http.param.LiveOnParam;
import com.brirovio.dd.data.http.param.LivePageParam;
import com.brirovio.dd.data.http.param.ReportWatchTimeParam;
import com.brirovio.dd.data.http.param.SecretLiveChangeParam;
import com.brirovio.dd.data.http.param.SendBulletScreenParam;
import com.brirovio.dd.data.http.service.LiveService;
import com.brirovio.dd.data.model.BulletCard;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveOnConfig;
import com.brirovio.dd.data.model.LiveOnData;
import com.brirovio.dd.data.model.LivePrepare;
import com.brirovio.dd.data.model.LiveSecretState;
import com.brirovio.dd.data.model.RankHot;
import com.brirovio.dd.data.model.SecretLiveData;
import com.brirovio.dd.data.model.UserRelation;
import com.brirovio.dd.net.core.ApiClient;
import com.brirovio.dd.net.core.ResultCallback;
import com.brirovio.dd.net.core.SimpleRetrofitClient;
import com.brirovio.dd.data.resource.ApiResponse;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

public class LiveViewModel extends ViewModel {
    /**
     * Latest secret-room state, written by postSecretState; it holds null until the first post.
     */
    private MutableLiveData<LiveSecretState> secretState = new MutableLiveData<>();
    private MutableLiveData<LiveOnData> liveOnData = new MutableLiveData<>();
    private MutableLiveData<LiveEntryData> entryData = new MutableLiveData<>();
    private MutableLiveData<Boolean> flag = new MutableLiveData<>();

    /**
     * postValue hands the value to the main thread. If several posts arrive before that runs, only
     * the last is delivered and observers never see the earlier ones.
     */
    public void postSecretState(LiveSecretState state) {
        secretState.postValue(state);
    }

    public void postLiveOnData(LiveOnData data) {
        liveOnData.postValue(data);
    }

    public void postEntryData(LiveEntryData entryData) {
        this.entryData.postValue(entryData);
    }

    /**
     * Returns the mutable object itself, so callers can also call setValue on it directly and
     * bypass the post methods.
     */
    public MutableLiveData<LiveSecretState> getSecretStateLiveData() {
        return secretState;
    }

    public MutableLiveData<LiveOnData> getLiveOnDataLiveData() {
        return liveOnData;
    }

    public MutableLiveData<LiveEntryData> getEntryDataLiveData() {
        return entryData;
    }


    /**
     * Sends an empty BaseParam; the prepared configuration comes back in the LiveData's response.
     */
    public LiveData<ApiResponse<LivePrepare>> prepareLive() {
        return ApiClient.createService(LiveService.class).prepare(new BaseParam<>());
    }

    /**
     * Copies the stream name, title, cover, tag, fan reminder, cover tag and name-check flag from
     * the config on every call. Arrays.asList makes the tags a fixed-size list, so adding to or
     * removing from it throws.
     */
    public LiveData<ApiResponse<LiveEntryData>> liveOn2(LiveOnConfig config) {
        final LiveOnParam param = new LiveOnParam();
        param.setStreamName(config.getStreamName());
        param.setTitle(config.getTitle());
        param.setTags(Arrays.asList(config.getTag()));
        param.setCoverUrl(config.getCover());
        param.setRemindFans(config.remindFans());
        param.setCoverTagId(config.getCoverTagId());
        param.setCheckName(config.isCheckName());
        // The secret flag, both ticket prices, the passphrase and the secret 1v1 flag are set only
        // for private rooms; for a public room they keep LiveOnParam's defaults.
        if (config.isPrivate()) {
            param.setSecret(true);
            param.setTicketPrice(config.getPrice());
            param.setTicketPriceInPeriod(config.getPriceInPeriod());
            param.setTicketPassphase(config.getPwd());
            param.setSecret1v1(config.isSecret1v1());
        }
        return ApiClient.createService(LiveService.class).liveOn(new BaseParam<>(param));
    }


    /**
     * Enqueues the entry check and returns immediately; nothing is returned to the caller or
     * posted to this view model's shared values.
     */
    public void checkEntry(long liveId) {
        EntryLiveParam param = new EntryLiveParam(liveId);
        SimpleRetrofitClient.createService(LiveService.class)
                .entryCheck(new BaseParam<>(param))
                .enqueue(new ResultCallback<ApiResponse>() {
                    @Override
                    public void onSucceed(ApiResponse data) {

                    }

                    @Override
                    public void onFailed(String errMsg) {

                    }
                });
    }

    public LiveData<ApiResponse<LiveEntryData>> entryLive2(long liveId) {
        EntryLiveParam param = new EntryLiveParam(liveId);
        return ApiClient.createService(LiveService.class).entryLive(new BaseParam<>(param));
    }

    /**
     * Sends the same live id as entryLive2 plus the password, carried together in
     * EntryTicketLiveParam; entryTicketLive2 sends only the id.
     */
    public LiveData<ApiResponse<LiveEntryData>> entryPwdLive2(long liveId, String pwd) {
        EntryTicketLiveParam param = new EntryTicketLiveParam(liveId, pwd);
        return ApiClient.createService(LiveService.class).entryPwdLive(new BaseParam<>(param));
    }

    public LiveData<ApiResponse<LiveEntryData>> entryTicketLive2(long liveId) {
        EntryLiveParam param = new EntryLiveParam(liveId);
        return ApiClient.createService(LiveService.class).entryTicketLive(new BaseParam<>(param));
    }

    /**
     * All five values go into ChangeRoomTypeParam in the order received, with no check here that
     * pwd or price match the chosen type.
     */
    public LiveData<ApiResponse<LiveOnData>> changeRoomType2(long liveId, boolean secret, String pwd, int type, int price) {
        ChangeRoomTypeParam param = new ChangeRoomTypeParam(liveId, secret, pwd, type, price);
        return ApiClient.createService(LiveService.class).changeRoomType(new BaseParam<>(param));
    }

    public LiveData<ApiResponse<BulletCard>> getBulletCard2() {
        return ApiClient.createService(LiveService.class).getBulletCard(new BaseParam<>());
    }

    public LiveData<ApiResponse<LiveEntryData>> liveOff2(long liveId) {
        LiveOffParam param = new LiveOffParam(liveId);
        return ApiClient.createService(LiveService.class).liveOff(new BaseParam<>(param));
    }

    public LiveData<ApiResponse> exitLive2(long liveId) {
        ExitLiveParam param = new ExitLiveParam(liveId);
        return ApiClient.createService(LiveService.class).exitLive(new BaseParam<>(param));
    }

    /**
     * Reuses SecretLiveChangeParam with type fixed at 0; secretLiveChange2 fills the same class
     * with a type chosen by the caller.
     */
    public LiveData<ApiResponse<SecretLiveData>> getSecretLiveData2(long liveId) {
        SecretLiveChangeParam param = new SecretLiveChangeParam(liveId, 0);
        return ApiClient.createService(LiveService.class).getSecretLiveData(new BaseParam<>(param));
    }

    /**
     * The method takes userId before liveId, but SendBulletScreenParam is built with liveId first;
     * keep this reordering in step when changing either signature.
     */
    public LiveData<ApiResponse<BulletCard>> sendBulletScreen2(long userId, long liveId, boolean isTicket, boolean isAnimation, String content) {
        SendBulletScreenParam param = new SendBulletScreenParam(liveId, userId, isTicket, isAnimation, content);
        return ApiClient.createService(LiveService.class).sendBulletScreen(new BaseParam<>(param));
    }

    /**
     * fetchAdmins2 and fetchAudiences2 send the same LivePageParam of live id, page and page size,
     * and differ only in the endpoint.
     */
    public LiveData<ApiResponse<List<UserRelation>>> fetchAdmins2(long liveId, int page, int pageSize) {
        LivePageParam param = new LivePageParam(liveId, page, pageSize);
        return ApiClient.createService(LiveService.class).fetchAdmins(new BaseParam<>(param));
    }

    /**
     * Wraps the live id in AnchorParam, as fetchRankHotList2 and reportShare2 also do.
     */
    public LiveData<ApiResponse> noInterested2(long liveId) {
        AnchorParam param = new AnchorParam(liveId);
        return ApiClient.createService(LiveService.class).noInterested(new BaseParam<>(param));
    }

    public LiveData<ApiResponse<List<UserRelation>>> fetchAudiences2(long liveId, int page, int pageSize) {
        LivePageParam param = new LivePageParam(liveId, page, pageSize);
        return ApiClient.createService(LiveService.class).fetchAudiences(new BaseParam<>(param));
    }

    /**
     * The duration is in whole seconds and goes with the isTry flag, unchanged, into
     * ReportWatchTimeParam.
     */
    public LiveData<ApiResponse> reportLiveWatchTime2(long liveId, long durationInSeconds, boolean isTry) {
        ReportWatchTimeParam param = new ReportWatchTimeParam(liveId, durationInSeconds, isTry);
        return ApiClient.createService(LiveService.class).reportLiveWatchTime(new BaseParam<>(param));
    }

    public LiveData<ApiResponse<RankHot>> fetchRankHotList2(long liveId) {
        AnchorParam param = new AnchorParam(liveId);
        return ApiClient.createService(LiveService.class).fetchRankHotList(new BaseParam<>(param));
    }

    public LiveData<ApiResponse<LiveOnData>> secretLiveChange2(long liveId, int type) {
        SecretLiveChangeParam param = new SecretLiveChangeParam(liveId, type);
        return ApiClient.createService(LiveService.class).secretLiveChange(new BaseParam<>(param));
    }

    /**
     * Returns the Call without sending it; nothing reaches the server until the caller runs
     * execute or enqueue.
     */
    public Call<ApiResponse> reportShare2(long liveId) {
        return SimpleRetrofitClient.createService(LiveService.class).reportShare(new BaseParam<>(new AnchorParam(liveId)));
    }

    public void postFlag(boolean value) {
        flag.postValue(value);
    }

    /**
     * Sends the same EntryLiveParam as entryLive2 and entryTicketLive2, but to a separate
     * endpoint.
     */
    public LiveData<ApiResponse<LiveEntryData>> firstEntryTimeChargeLive2(long liveId) {
        EntryLiveParam param = new EntryLiveParam(liveId);
        return ApiClient.createService(LiveService.class).firstEntryTimeChargeLive(new BaseParam<>(param));
    }
}
