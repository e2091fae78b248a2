/*
 * Routes store and inventory requests for head boxes, bubbles, cars and VIP to ShopService. Each
 * method creates a ShopService through ApiClient and returns the LiveData that service gives back.
 * Nothing is cached, so each call yields a new LiveData for the caller to observe. Payloads are
 * wrapped in BaseParam; list requests send an empty BaseParam, and buy and use requests wrap a
 * StoreCodeParam or UseCarParam. The public vipData field is not written by any method here.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.StoreCodeParam;
import com.brirovio.dd.data.http.param.UseCarParam;
import com.brirovio.dd.data.http.service.ShopService;
import com.brirovio.dd.data.model.CarData;
import com.brirovio.dd.data.model.VipData;
import com.brirovio.dd.net.core.ApiClient;
import com.brirovio.dd.data.resource.ApiResponse;

public class ShopViewModel extends ViewModel {
    /**
     * Public and mutable so that callers can set and observe it. No method in this class posts to
     * it, including getVipStore, whose result goes only to its returned LiveData.
     */
    public MutableLiveData<VipData> vipData = new MutableLiveData<>();

    public LiveData<ApiResponse<CarData>> getMyHeadBoxes() {
        return ApiClient.createService(ShopService.class).myHeadBox(new BaseParam<>());
    }

    /**
     * id and durationIndex go unchanged into the two-argument StoreCodeParam. The bubble and car
     * purchases build the same pair.
     */
    public LiveData<ApiResponse> buyHeadBox2(int id, int durationIndex) {
        StoreCodeParam storeCodeParam = new StoreCodeParam(id, durationIndex);
        return ApiClient.createService(ShopService.class).buyHeadBox(new BaseParam<>(storeCodeParam));
    }

    public LiveData<ApiResponse<CarData>> getMyCar() {
        return ApiClient.createService(ShopService.class).myCar(new BaseParam<>());
    }

    /**
     * UseCarParam pairs the item id with the isUsed flag. The same parameter type is reused for
     * head boxes, bubbles and cars, and only the service method differs.
     */
    public LiveData<ApiResponse> useHeadBox2(int id, boolean isUsed) {
        return ApiClient.createService(ShopService.class).useHeadBox(new BaseParam<>(new UseCarParam(id, isUsed)));
    }

    public LiveData<ApiResponse<VipData>> getVipStore() {
        return ApiClient.createService(ShopService.class).vipStore(new BaseParam<>());
    }

    /**
     * Sends only the id through the single-argument StoreCodeParam constructor. The other buy
     * methods also pass a durationIndex.
     */
    public LiveData<ApiResponse> buyVip2(int id) {
        return ApiClient.createService(ShopService.class).buyVip(new BaseParam<>(new StoreCodeParam(id)));
    }

    public LiveData<ApiResponse> useBubbles2(int id, boolean isUsed) {
        return ApiClient.createService(ShopService.class).useBubbles(new BaseParam<>(new UseCarParam(id, isUsed)));
    }

    public LiveData<ApiResponse> useCar2(int id, boolean isUsed) {
        return ApiClient.createService(ShopService.class).useCar(new BaseParam<>(new UseCarParam(id, isUsed)));
    }

    /**
     * Bubble and head-box listings are typed as CarData too, so one model serves every item kind
     * in this class.
     */
    public LiveData<ApiResponse<CarData>> getBubblesStore() {
        return ApiClient.createService(ShopService.class).bubblesStore(new BaseParam<>());
    }

    public LiveData<ApiResponse> buyBubbles2(int id, int durationIndex) {
        return ApiClient.createService(ShopService.class).buyBubbles(new BaseParam<>(new StoreCodeParam(id, durationIndex)));
    }

    public LiveData<ApiResponse<CarData>> getCarStore() {
        return ApiClient.createService(ShopService.class).carStore(new BaseParam<>());
    }

    public LiveData<ApiResponse> buyCar2(int id, int durationIndex) {
        return ApiClient.createService(ShopService.class).buyCar(new BaseParam<>(new StoreCodeParam(id, durationIndex)));
    }

    public LiveData<ApiResponse<CarData>> getHeadBoxStore() {
        return ApiClient.createService(ShopService.class).headBoxStore(new BaseParam<>());
    }

    public LiveData<ApiResponse<CarData>> getMyBubbles() {
        return ApiClient.createService(ShopService.class).myBubbles(new BaseParam<>());
    }
}
