/*
 * Issues red pack calls through RedPackService: sending, opening, rain opening, details, price,
 * info and the received or sent records. Each method packs its arguments into a param object
 * inside a BaseParam and returns the service's LiveData untouched. redPackInfo is a lazily created
 * holder that starts empty, and no method here writes to it.
 */
package com.brirovio.dd.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brirovio.dd.data.http.param.AnchorParam
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.param.ContactPageParam
import com.brirovio.dd.data.http.param.RedPackIdParam
import com.brirovio.dd.data.http.param.SendRedPackParam
import com.brirovio.dd.data.http.service.RedPackService
import com.brirovio.dd.data.model.RedPackDetail
import com.brirovio.dd.data.model.RedPackInfo
import com.brirovio.dd.data.model.RedPackPrice
import com.brirovio.dd.data.model.RedPackRainOpen
import com.brirovio.dd.data.model.RedPackRecord
import com.brirovio.dd.net.core.ApiClient
import com.brirovio.dd.data.resource.ApiResponse

/**
 * Each network call returns a new LiveData. Only redPackInfo is held here and shared.
 */
class RedPackViewModel : ViewModel() {
    val redPackInfo: MutableLiveData<RedPackInfo> by lazy(RedPackInfoProvider)

    /**
     * The arguments go into SendRedPackParam in the same order: anchorId, type, amount, count.
     */
    fun sendRedPack(anchorId: Long, type: String, amount: Long, count: Long): LiveData<ApiResponse<Any>> {
        val resp = ApiClient.createService(RedPackService::class.java).sendRedPack(BaseParam(SendRedPackParam(anchorId, type, amount, count)))
        return resp
    }

    fun getRedPackDetail(id: Long): LiveData<ApiResponse<RedPackDetail>> {
        return ApiClient.createService(RedPackService::class.java).getRedPackDetail(BaseParam(RedPackIdParam(id)))
    }

    fun fetchRedPackInfo(uid: Long): LiveData<ApiResponse<RedPackInfo>> {
        return ApiClient.createService(RedPackService::class.java).fetchRedPackInfo(BaseParam(AnchorParam(uid)))
    }

    fun fetchRedPackPrice(): LiveData<ApiResponse<RedPackPrice>> {
        return ApiClient.createService(RedPackService::class.java).fetchRedPackPrice(BaseParam())
    }

    /**
     * The first ContactPageParam argument is fixed at 0L for both record lists. Only page and
     * count come from the caller.
     */
    fun fetchReceivedRecords(page: Int, count: Int): LiveData<ApiResponse<List<RedPackRecord>>> {
        return ApiClient.createService(RedPackService::class.java)
            .fetchRedPackRecordReceive(BaseParam(ContactPageParam(0L, page, count)))
    }

    fun fetchSentRecords(page: Int, count: Int): LiveData<ApiResponse<List<RedPackRecord>>> {
        return ApiClient.createService(RedPackService::class.java)
            .fetchRedPackRecordSendOut(BaseParam(ContactPageParam(0L, page, count)))
    }

    /**
     * This sends the same RedPackIdParam as getRedPackDetail and yields the same RedPackDetail
     * type, but through the openRedPack endpoint. fetchRainOpen below uses rainOpen instead and
     * returns RedPackRainOpen.
     */
    fun openRedPack(id: Long): LiveData<ApiResponse<RedPackDetail>> {
        return ApiClient.createService(RedPackService::class.java).openRedPack(BaseParam(RedPackIdParam(id)))
    }

    fun fetchRainOpen(id: Long): LiveData<ApiResponse<RedPackRainOpen>> {
        return ApiClient.createService(RedPackService::class.java).rainOpen(BaseParam(RedPackIdParam(id)))
    }
}
