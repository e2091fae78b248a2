/*
 * Wraps BrightService endpoints and holds no state. Each method gets the service from ApiClient,
 * packs any arguments into a BaseParam and returns the service's LiveData unchanged.
 */
package com.brirovio.dd.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.param.CheckIdParam
import com.brirovio.dd.data.http.param.TypeParam
import com.brirovio.dd.data.http.service.BrightService
import com.brirovio.dd.data.model.BrightNumber
import com.brirovio.dd.data.model.CheckId
import com.brirovio.dd.net.core.ApiClient
import com.brirovio.dd.data.resource.ApiResponse

class BrightViewModel : ViewModel() {
    /**
     * checkId and setId send the same CheckIdParam. It is built with id first and then type, the
     * reverse of the order in which these methods take them.
     */
    fun checkId(type: String, id: Long): LiveData<ApiResponse<CheckId>> {
        return ApiClient.createService(BrightService::class.java).checkId(BaseParam(CheckIdParam(id, type)))
    }

    fun setId(type: String, id: Long): LiveData<ApiResponse<Any>> {
        return ApiClient.createService(BrightService::class.java).setId(BaseParam(CheckIdParam(id, type)))
    }

    /**
     * Only the type string is sent, wrapped as a TypeParam.
     */
    fun useType(type: String): LiveData<ApiResponse<Any>> {
        return ApiClient.createService(BrightService::class.java).use(BaseParam(TypeParam(type)))
    }

    fun buySuperId(): LiveData<ApiResponse<Any>> {
        return ApiClient.createService(BrightService::class.java).buySuperId(BaseParam())
    }

    fun fetchState(): LiveData<ApiResponse<BrightNumber>> {
        return ApiClient.createService(BrightService::class.java).fetchState(BaseParam())
    }
}
