/*
 * Forwards live-item and free-gift requests to LiveItemsService through ApiClient and returns each
 * response as LiveData, keeping no state. Most methods build a parameter object from primitive
 * arguments. useTrumpItem2 and useRecommendCardItem2 instead wrap a caller-built UseItemParam as
 * it is, so the caller decides every field sent.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.data.http.param.AnchorParam;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.FreeGiftComboParam;
import com.brirovio.dd.data.http.param.IncrParam;
import com.brirovio.dd.data.http.param.LiveParam;
import com.brirovio.dd.data.http.param.UseItemParam;
import com.brirovio.dd.data.http.service.LiveItemsService;
import com.brirovio.dd.data.model.BaseItemsExtraInfo;
import com.brirovio.dd.data.model.FreeGift;
import com.brirovio.dd.data.model.FreeGiftInfo;
import com.brirovio.dd.data.model.FreeGiftRankList;
import com.brirovio.dd.data.model.UserLiveItems;
import com.brirovio.dd.net.core.ApiClient;
import com.brirovio.dd.data.resource.ApiResponse;

public class LiveItemsViewModel extends ViewModel {
    public LiveData<ApiResponse<UserLiveItems>> fetchLiveItems2(long liveId) {
        LiveParam param = new LiveParam(liveId);
        return ApiClient.createService(LiveItemsService.class).fetchLiveItems(new BaseParam<>(param));
    }

    public LiveData<ApiResponse> useTrumpItem2(UseItemParam param) {
        return ApiClient.createService(LiveItemsService.class).useTrumpItem(new BaseParam<>(param));
    }

    /**
     * Builds a UseItemParam with only the pid set; every other field keeps whatever UseItemParam's
     * no-argument constructor gives it.
     */
    public LiveData<ApiResponse<BaseItemsExtraInfo>> fetchLiveItemsExtraInfo2(String pid) {
        UseItemParam param = new UseItemParam();
        param.setPid(pid);
        return ApiClient.createService(LiveItemsService.class).fetchLiveItemsExtraInfo(new BaseParam<>(param));
    }

    /**
     * Uses the no-argument BaseParam, so no inner parameter object is sent; fetchFreeGiftInfo2
     * does the same.
     */
    public LiveData<ApiResponse> buyFreeGift2() {
        return ApiClient.createService(LiveItemsService.class).buyFreeGift(new BaseParam<>());
    }

    public LiveData<ApiResponse<FreeGiftInfo>> fetchFreeGiftInfo2() {
        return ApiClient.createService(LiveItemsService.class).fetchFreeGiftInfo(new BaseParam<>());
    }

    /**
     * The increase flag is the only value sent, wrapped in IncrParam.
     */
    public LiveData<ApiResponse<FreeGift>> getFreeGift2(boolean increase) {
        IncrParam param = new IncrParam(increase);
        return ApiClient.createService(LiveItemsService.class).getFreeGift(new BaseParam<>(param));
    }

    /**
     * Takes a boxed Long anchor id, where fetchFreeGiftRankList2 takes a primitive long, and wraps
     * it in AnchorParam the same way.
     */
    public LiveData<ApiResponse<FreeGift>> fetchUserFreeGift(Long anchorId) {
        AnchorParam param = new AnchorParam(anchorId);
        return ApiClient.createService(LiveItemsService.class).userFreeGift(new BaseParam<>(param));
    }

    public LiveData<ApiResponse<FreeGiftRankList>> fetchFreeGiftRankList2(long anchorId) {
        AnchorParam param = new AnchorParam(anchorId);
        return ApiClient.createService(LiveItemsService.class).fetchFreeGiftRankList(new BaseParam<>(param));
    }

    /**
     * Sends the anchor id and gift count together in FreeGiftComboParam; the count is not checked
     * for zero or negative values here.
     */
    public LiveData<ApiResponse> sendPubMsg2(Long anchorId, int giftCount) {
        FreeGiftComboParam param = new FreeGiftComboParam(anchorId, giftCount);
        return ApiClient.createService(LiveItemsService.class).sendPubMsg(new BaseParam<>(param));
    }

    public LiveData<ApiResponse> useRecommendCardItem2(UseItemParam param) {
        return ApiClient.createService(LiveItemsService.class).useRecommendCardItem(new BaseParam<>(param));
    }
}
