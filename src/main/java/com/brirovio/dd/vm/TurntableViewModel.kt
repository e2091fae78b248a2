/*
 * Routes turntable calls to TurntableService and holds no state. Each method wraps its input in a
 * BaseParam and returns the service's LiveData.
 */
package com.brirovio.dd.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.brirovio.dd.data.http.param.AnchorParam
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.service.TurntableService
import com.brirovio.dd.data.model.TurntableValid
import com.brirovio.dd.net.core.ApiClient
import com.brirovio.dd.data.resource.ApiResponse

class TurntableViewModel : ViewModel() {
    /**
     * Sends the TurntableValid model itself as the request, built from the anchor id alone.
     * checkValid below calls the same valid endpoint but also passes showTip.
     */
    fun fetchValid(anchorId: Long): LiveData<ApiResponse<TurntableValid>> {
        return ApiClient.createService(TurntableService::class.java).valid(BaseParam(TurntableValid(anchorId)))
    }

    fun checkValid(anchorId: Long, showTip: Boolean): LiveData<ApiResponse<TurntableValid>> {
        return ApiClient.createService(TurntableService::class.java).valid(BaseParam(TurntableValid(anchorId, showTip)))
    }

    /**
     * The caller's Turntable is sent as it is, and the endpoint answers with a Turntable.
     */
    fun setTurntable(turntable: com.brirovio.dd.data.model.Turntable): LiveData<ApiResponse<com.brirovio.dd.data.model.Turntable>> {
        return ApiClient.createService(TurntableService::class.java).set(BaseParam(turntable))
    }

    /**
     * fetchState and roll both send only an AnchorParam and return a Turntable; they differ only
     * in the endpoint they call.
     */
    fun fetchState(uid: Long): LiveData<ApiResponse<com.brirovio.dd.data.model.Turntable>> {
        return ApiClient.createService(TurntableService::class.java).fetchState(BaseParam(AnchorParam(uid)))
    }

    fun roll(anchorId: Long): LiveData<ApiResponse<com.brirovio.dd.data.model.Turntable>> {
        return ApiClient.createService(TurntableService::class.java).roll(BaseParam(AnchorParam(anchorId)))
    }

    fun start(): LiveData<ApiResponse<Any>> {
        return ApiClient.createService(TurntableService::class.java).start(BaseParam())
    }
}
