/*
 * Exposes the dress-up shop calls: each method wraps its arguments in a BaseParam body, creates a
 * DressService from ApiClient, and returns the LiveData that the service call gives back. Nothing
 * is cached or shared between calls. The paged shop lists all carry page, pageSize and the sign
 * and sys string lists, passed through unchanged. The recommend, main and owned-item lists send a
 * BaseParam with no payload.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.net.core.ApiClient;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.DressBuyParam;
import com.brirovio.dd.data.http.param.DressCategoryParam;
import com.brirovio.dd.data.http.param.DressListParam;
import com.brirovio.dd.data.http.service.DressService;
import com.brirovio.dd.data.model.DressUp;
import com.brirovio.dd.data.model.DressUpList;

import java.util.List;

public class DressViewModel extends ViewModel {


    /**
     * Sends a BaseParam with no payload.
     */
    public LiveData<ApiResponse<List<DressUpList>>> getRecommendDressList() {
        BaseParam<Object> param = new BaseParam<>();
        return ApiClient.createService(DressService.class).fetchRecommendList(param);
    }

    /**
     * The category id goes last in the DressCategoryParam constructor, after the paging and filter
     * arguments, which differs from the order of this method's own parameters.
     */
    public LiveData<ApiResponse<List<DressUpList>>> getCategoryDressList(int categoryId, int page,
                                                                         int pageSize, List<String> sign,
                                                                         List<String> sys) {
        BaseParam<DressCategoryParam> baseParam = new BaseParam<>(
                new DressCategoryParam(page, pageSize, sign, sys, categoryId));
        return ApiClient.createService(DressService.class).categoryList(baseParam);
    }

    /**
     * Headbox, bubble and car lists all use the same DressListParam shape and differ only in the
     * DressService method they call.
     */
    public LiveData<ApiResponse<List<DressUpList>>> getHeadboxList(int page, int pageSize,
                                                                   List<String> sign, List<String> sys) {
        BaseParam<DressListParam> paramBaseParam = new BaseParam<>(
                new DressListParam(page, pageSize, sign, sys));
        return ApiClient.createService(DressService.class).headboxList(paramBaseParam);
    }

    /**
     * Returns the current user's owned headwear; the request carries no payload.
     */
    public LiveData<ApiResponse<List<DressUpList>>> getMyHeadwearList() {
        BaseParam<Object> baseParam = new BaseParam<>();
        return ApiClient.createService(DressService.class).myHeadwarList(baseParam);
    }


    /**
     * The response is a raw ApiResponse with no typed data, so callers can only read its status.
     * The dress id, month count and shop id are sent exactly as given.
     */
    public LiveData<ApiResponse> buyDress(int dressId, int month, String shopId) {
        BaseParam<DressBuyParam> baseParam = new BaseParam<>(new DressBuyParam(dressId, month, shopId));
        return ApiClient.createService(DressService.class).buy(baseParam);
    }


    /**
     * Unlike the other list calls, this returns DressUp items rather than DressUpList groups.
     */
    public LiveData<ApiResponse<List<DressUp>>> getMainDressList() {
        BaseParam<Object> baseParam = new BaseParam<>();
        return ApiClient.createService(DressService.class).fetchMainList(baseParam);
    }

    public LiveData<ApiResponse<List<DressUpList>>> getBubbleList(int page, int pageSize,
                                                                  List<String> sign, List<String> sys) {
        BaseParam<DressListParam> baseParam = new BaseParam<>(
                new DressListParam(page, pageSize, sign, sys));
        return ApiClient.createService(DressService.class).bubbleList(baseParam);
    }

    /**
     * Owned bubbles: the request carries no payload.
     */
    public LiveData<ApiResponse<List<DressUpList>>> getMyBubbleList() {
        BaseParam<Object> baseParam = new BaseParam<>();
        return ApiClient.createService(DressService.class).myBubbleList(baseParam);
    }


    public LiveData<ApiResponse<List<DressUpList>>> getCarList(int page, int pageSize,
                                                               List<String> sign, List<String> sys) {
        BaseParam<DressListParam> baseParam = new BaseParam<>(new DressListParam(page, pageSize, sign, sys));
        return ApiClient.createService(DressService.class).carList(baseParam);
    }


    /**
     * Owned cars: the request carries no payload.
     */
    public LiveData<ApiResponse<List<DressUpList>>> getMyCarList() {
        BaseParam<Object> baseParam = new BaseParam<>();
        return ApiClient.createService(DressService.class).myCarList(baseParam);
    }

}
