/*
 * Declares Retrofit POST endpoints across a live room's lifecycle: sticker effects, prepare, going
 * on and off air, and entry by free, ticket, timed, first-timed and passphrase routes. It also
 * covers exit and in-room actions such as bullet screens, room-type changes, rankings and member
 * lists. Requests are BaseParam bodies and replies come back as LiveData of ApiResponse. The
 * exceptions are entryCheck and reportShare, which return a Retrofit Call that sends nothing until
 * execute or enqueue is called.
 */
package com.brirovio.dd.data.http.service;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.http.param.AnchorParam;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.ChangeRoomTypeParam;
import com.brirovio.dd.data.http.param.EntryLiveParam;
import com.brirovio.dd.data.http.param.EntryTicketLiveParam;
import com.brirovio.dd.data.http.param.ExitLiveParam;
import com.brirovio.dd.data.http.param.LiveOffParam;
import com.brirovio.dd.data.http.param.LiveOnParam;
import com.brirovio.dd.data.http.param.LivePageParam;
import com.brirovio.dd.data.http.param.MuteRemoteAudioParam;
import com.brirovio.dd.data.http.param.ReportWatchTimeParam;
import com.brirovio.dd.data.http.param.SecretLiveChangeParam;
import com.brirovio.dd.data.http.param.SendBulletScreenParam;
import com.brirovio.dd.data.model.BulletCard;
import com.brirovio.dd.data.model.EffectBundle;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveOnData;
import com.brirovio.dd.data.model.LivePrepare;
import com.brirovio.dd.data.model.PayPriceMinuteData;
import com.brirovio.dd.data.model.RankHot;
import com.brirovio.dd.data.model.SecretLiveData;
import com.brirovio.dd.data.model.UserRelation;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LiveService {
    /**
     * fetchEffectNew and fetchEffect both take a raw BaseParam and decode the same EffectBundle
     * list from two different paths.
     */
    @POST("/cgi/stickers/getList/new")
    LiveData<ApiResponse<List<EffectBundle>>> fetchEffectNew(@Body BaseParam param);

    @POST("/cgi/stickers/getList")
    LiveData<ApiResponse<List<EffectBundle>>> fetchEffect(@Body BaseParam param);

    @POST("/cgi/live/prepare")
    LiveData<ApiResponse<LivePrepare>> prepare(@Body BaseParam param);

    /**
     * liveOn and liveOff both decode LiveEntryData, the same model most entry endpoints return.
     */
    @POST("/cgi/live/on")
    LiveData<ApiResponse<LiveEntryData>> liveOn(@Body BaseParam<LiveOnParam> param);

    @POST("/cgi/live/off")
    LiveData<ApiResponse<LiveEntryData>> liveOff(@Body BaseParam<LiveOffParam> param);

    /**
     * The Call is typed with raw ApiResponse, so no payload class is decoded for the check.
     */
    @POST("/cgi/live/entry/check")
    Call<ApiResponse> entryCheck(@Body BaseParam<EntryLiveParam> param);

    // 免费直播观看入口
    @POST("/cgi/live/entry")
    LiveData<ApiResponse<LiveEntryData>> entryLive(@Body BaseParam<EntryLiveParam> param);

    //门票直播观看入口
    @POST("/cgi/live/pay/price")
    LiveData<ApiResponse<LiveEntryData>> entryTicketLive(@Body BaseParam<EntryLiveParam> param);

    //计时直播观看入口
    @POST("/cgi/live/pay/price/minute")
    LiveData<ApiResponse<PayPriceMinuteData>> entryTimeChargeLive(@Body BaseParam<EntryLiveParam> param);

    //计时直播首次观看入口
    @POST("/cgi/live/pay/price/minute/first")
    LiveData<ApiResponse<LiveEntryData>> firstEntryTimeChargeLive(@Body BaseParam<EntryLiveParam> param);

    /**
     * entryPwdLive is the only entry method that takes EntryTicketLiveParam; the others,
     * entryTicketLive included, take EntryLiveParam. Only entryTimeChargeLive decodes
     * PayPriceMinuteData instead of LiveEntryData.
     */
    @POST("/cgi/live/pay/passphrase")
    LiveData<ApiResponse<LiveEntryData>> entryPwdLive(@Body BaseParam<EntryTicketLiveParam> param);

    @POST("/cgi/live/exit")
    LiveData<ApiResponse> exitLive(@Body BaseParam<ExitLiveParam> params);

    //不感兴趣
    @POST("/cgi/live/dislike")
    LiveData<ApiResponse> noInterested(@Body BaseParam<AnchorParam> param);

    /**
     * 获取在直播间停留时间奖励
     */
    @POST("/cgi/event/task/watch")
    LiveData<ApiResponse> reportLiveWatchTime(@Body BaseParam<ReportWatchTimeParam> params);

    @POST("/cgi/live/pk/voice/shut")
    LiveData<ApiResponse> muteRemoteAudio(@Body BaseParam<MuteRemoteAudioParam> params);

    /**
     * getSecretLiveData and secretLiveChange both send SecretLiveChangeParam; the first decodes
     * SecretLiveData and the second LiveOnData.
     */
    @POST("/cgi/live/getPrivacyIncome")
    LiveData<ApiResponse<SecretLiveData>> getSecretLiveData(@Body BaseParam<SecretLiveChangeParam> params);

    /**
     * getBulletCard takes a raw BaseParam, and it and sendBulletScreen decode the same BulletCard
     * type.
     */
    @POST("/cgi/prop/list/bag/barrage")
    LiveData<ApiResponse<BulletCard>> getBulletCard(@Body BaseParam params);

    @POST("/cgi/live/trans2privacy")
    LiveData<ApiResponse<LiveOnData>> secretLiveChange(@Body BaseParam<SecretLiveChangeParam> params);

    @POST("/cgi/prop/use/barrage")
    LiveData<ApiResponse<BulletCard>> sendBulletScreen(@Body BaseParam<SendBulletScreenParam> params);

    /**
     * changeRoomType, like secretLiveChange, replies with LiveOnData.
     */
    @POST("/cgi/live/trans")
    LiveData<ApiResponse<LiveOnData>> changeRoomType(@Body BaseParam<ChangeRoomTypeParam> params);

    //排行榜
    @POST("/cgi/live/weight/rank")
    LiveData<ApiResponse<RankHot>> fetchRankHotList(@Body BaseParam<AnchorParam> param);

    //房间内显示的管理员
    @POST("/cgi/live/administers")
    LiveData<ApiResponse<List<UserRelation>>> fetchAdmins(@Body BaseParam<LivePageParam> params);

    //房间内显示的观众
    @POST("/cgi/live/audiences")
    LiveData<ApiResponse<List<UserRelation>>> fetchAudiences(@Body BaseParam<LivePageParam> params);

    //分享成功后
    @POST("/cgi/event/task/share")
    Call<ApiResponse> reportShare(@Body BaseParam<AnchorParam> params);
}
