/*
 * Wraps the gift-related server calls: gift lists and categories, sending gifts, contribution and
 * gift ranks, wish pools and the viewers shown after a live ends. Each method builds a typed
 * param, wraps it in a BaseParam, creates a GiftService from ApiClient and returns the service's
 * LiveData. The only local state is accountLiveData, which setAccount updates for observers.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.net.core.ApiClient;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.GetWishParam;
import com.brirovio.dd.data.http.param.GiftParam;
import com.brirovio.dd.data.http.param.GiftRankParam;
import com.brirovio.dd.data.http.param.GiftReceivedParam;
import com.brirovio.dd.data.http.param.HostLiveFinishUser;
import com.brirovio.dd.data.http.param.LivePageParam;
import com.brirovio.dd.data.http.param.SendGiftParam;
import com.brirovio.dd.data.http.param.WishPoolParam;
import com.brirovio.dd.data.http.service.GiftService;
import com.brirovio.dd.data.im.payload.live.LiveWish;
import com.brirovio.dd.data.model.Account;
import com.brirovio.dd.data.model.GiftCategories;
import com.brirovio.dd.data.model.GiftHourRank;
import com.brirovio.dd.data.model.GiftList;
import com.brirovio.dd.data.model.GiftRank;
import com.brirovio.dd.data.model.GiftReceive;
import com.brirovio.dd.data.model.GiftSend;
import com.brirovio.dd.data.model.LiveFinishUser;
import com.brirovio.dd.data.model.RankPeriod;

import java.util.List;

public class GiftViewModel extends ViewModel {

    private MutableLiveData<Account> accountLiveData = new MutableLiveData<>();
    private MutableLiveData<WishPoolParam> wishPoolParamMine = new MutableLiveData<>();


    public GiftViewModel() {
    }


    /**
     * GiftRankParam takes size before page, while this method takes page first. For example, a
     * call with page 2 and size 20 builds GiftRankParam(liveId, anchorId, period, 20, 2).
     */
    public LiveData<ApiResponse<List<GiftRank>>> getSentGiftRanks(
            String liveId, Long anchorId, RankPeriod period,
            int page, int size) {
        BaseParam<GiftRankParam> baseParam = new BaseParam<>(
                new GiftRankParam(liveId, anchorId, period, size, page));
        return ApiClient.createService(GiftService.class).fetchSentGiftRanks(baseParam);

    }


    public LiveData<ApiResponse<GiftList>> getGifts(long hostId, int contributLevel) {
        BaseParam<GiftParam> baseParam = new BaseParam<>(new GiftParam(hostId, contributLevel));
        return ApiClient.createService(GiftService.class).fetchGiftsNew(baseParam);
    }

    /**
     * The signature takes pageSize before page, but GiftReceivedParam receives them as (hostId,
     * page, pageSize).
     */
    public LiveData<ApiResponse<List<GiftReceive>>> getReceivedGifts(long hostId, int pageSize,
                                                              int page) {
        BaseParam<GiftReceivedParam> baseParam = new BaseParam<>(new GiftReceivedParam(hostId, page, pageSize));
        return ApiClient.createService(GiftService.class).fetchReceivedGifts(baseParam);
    }

    public LiveData<ApiResponse<GiftSend>> sendGift(long giftId, long liveId, long hostId,
                                                    Long loopId, long giftCount, int giftType) {
        // Delegates with an empty message string, so both entry points send the same request
        // shape.
        return sendGiftWithMessage(giftId, liveId, hostId, loopId, giftCount, giftType, "");
    }

    /**
     * loopId is a boxed Long and is passed into SendGiftParam as given, including null.
     */
    public LiveData<ApiResponse<GiftSend>> sendGiftWithMessage(long giftId, long liveId, long hostId,
                                                               Long loopId, long giftCount,
                                                               int giftType, String message) {
        BaseParam<SendGiftParam> baseParam = new BaseParam<>(
                new SendGiftParam(giftId, liveId, hostId, loopId, giftCount, giftType, message));
        return ApiClient.createService(GiftService.class).sendGiftNew(baseParam);
    }


    public LiveData<ApiResponse<List<LiveFinishUser>>> getLiveFinishUsers(long roomId, int page, int size) {
        // HostLiveFinishUser takes page and size first and the room id last.
        BaseParam<HostLiveFinishUser> baseParam = new BaseParam<>(new HostLiveFinishUser(page, size, roomId));
        return ApiClient.createService(GiftService.class).fetchLiveFinishUsers(baseParam);
    }

    public LiveData<ApiResponse<WishPoolParam>> getWishPoolGifts(long hostId) {
        // The contribution level is fixed at -1 for this request.
        BaseParam<GiftParam> baseParam = new BaseParam<>(new GiftParam(hostId, -1));
        return ApiClient.createService(GiftService.class).fetchWishPoolGifts(baseParam);
    }

    public LiveData<Account> getAccountLiveData() {
        return accountLiveData;
    }

    public LiveData<ApiResponse<List<GiftRank>>> getCurrentContributionRanks(long uid, int pageSize, int currentPage) {
        // LivePageParam receives (uid, currentPage, pageSize), the reverse of this method's paging
        // parameter order.
        BaseParam<LivePageParam> baseParam = new BaseParam<>(new LivePageParam(uid, currentPage, pageSize));
        return ApiClient.createService(GiftService.class).currentContr(baseParam);
    }

    public LiveData<ApiResponse> editWishPoolGifts2(WishPoolParam param) {
        BaseParam<WishPoolParam> baseParam = new BaseParam<>(param);
        // The caller's param object is wrapped directly, and the reply is a raw ApiResponse that
        // carries only its status.
        return ApiClient.createService(GiftService.class).editWishPoolGifts(baseParam);
    }

    public LiveData<ApiResponse<LiveWish>> getLiveWish(long roomId, long uid) {
        // GetWishParam takes the uid first and the room id second, the reverse of this method's
        // parameter order.
        BaseParam<GetWishParam> baseParam = new BaseParam<>(new GetWishParam(uid, roomId));
        return ApiClient.createService(GiftService.class).fetchLiveWishPool(baseParam);
    }

    public void setAccount(Account account) {
        // Uses postValue, so it can be called from any thread; observers receive only the latest
        // account if several are posted before delivery.
        accountLiveData.postValue(account);
    }


    public LiveData<ApiResponse<List<GiftCategories>>> getGiftCategories() {
        BaseParam<Object> baseParam = new BaseParam<>();
        return ApiClient.createService(GiftService.class).fetchGiftCategories(baseParam);
    }

    /**
     * 获取某人的小时排行榜
     */
    public LiveData<ApiResponse<GiftHourRank>> getReceivedGiftHourRanks(long uid, int page,
                                                                        int pageSize) {
        // Uses the four-argument GiftRankParam form with the period fixed to HOURLY and pageSize
        // passed before page.
        BaseParam<GiftRankParam> baseParam = new BaseParam<>(
                new GiftRankParam(uid, RankPeriod.HOURLY, pageSize, page));
        return ApiClient.createService(GiftService.class).fetchReceivedGiftHourRanks(baseParam);
    }


    public LiveData<ApiResponse<List<GiftRank>>> getReceivedGiftRanks(String liveId, Long anchorId,
                                                               RankPeriod period, int page,
                                                               int pageSize) {
        // Builds the same param as getSentGiftRanks, with size before page, but calls the
        // received-ranks endpoint.
        BaseParam<GiftRankParam> baseParam = new BaseParam<>(
                new GiftRankParam(liveId, anchorId, period, pageSize, page));
        return ApiClient.createService(GiftService.class).fetchReceivedGiftRanks(baseParam);

    }


}
