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
     * checkId and setId send the same CheckIdParam. Its constructor takes id before type, the
     * reverse of these parameters.
     */
    fun checkId(type: String, id: Long): LiveData<ApiResponse<CheckId>> {
        val resp = ApiClient.createService(BrightService::class.java).checkId(BaseParam(CheckIdParam(id, type)))
        return resp
    }

    fun setId(type: String, id: Long): LiveData<ApiResponse<Any>> {
        val resp = ApiClient.createService(BrightService::class.java).setId(BaseParam(CheckIdParam(id, type)))
        return resp
    }

    /**
     * Only the type is sent, wrapped in TypeParam.
     */
    fun useType(type: String): LiveData<ApiResponse<Any>> {
        val resp = ApiClient.createService(BrightService::class.java).use(BaseParam(TypeParam(type)))
        return resp
    }

    /**
     * Empty BaseParam: the purchase carries no arguments from the client.
     */
    fun buySuperId(): LiveData<ApiResponse<Any>> {
        val resp = ApiClient.createService(BrightService::class.java).buySuperId(BaseParam())
        return resp
    }

    fun fetchState(): LiveData<ApiResponse<BrightNumber>> {
        val resp = ApiClient.createService(BrightService::class.java).fetchState(BaseParam())
        return resp
    }
}
