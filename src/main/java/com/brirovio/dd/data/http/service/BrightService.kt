/*
 * Declares POST endpoints for the shortId feature: reading its state, checking whether a candidate
 * id is a duplicate, setting it, using it and buying a premium one. Every request body is a
 * BaseParam, and every reply comes back as LiveData of ApiResponse.
 */
package com.brirovio.dd.data.http.service

import androidx.lifecycle.LiveData
import com.brirovio.dd.data.resource.ApiResponse
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.param.CheckIdParam
import com.brirovio.dd.data.model.BrightNumber
import com.brirovio.dd.data.model.CheckId
import retrofit2.http.Body
import retrofit2.http.POST

interface BrightService {

    @POST("/cgi/shortId/state")
    fun fetchState(@Body param: BaseParam<Any>): LiveData<ApiResponse<BrightNumber>>

    @POST("/cgi/shortId/set")
    fun setId(@Body param: BaseParam<CheckIdParam>): LiveData<ApiResponse<Any>>

    @POST("/cgi/shortId/use")
    fun use(@Body param: BaseParam<Any>): LiveData<ApiResponse<Any>>

    @POST("/cgi/shortId/check/duplicate")
    fun checkId(@Body param: BaseParam<CheckIdParam>): LiveData<ApiResponse<CheckId>>

    @POST("/cgi/shortId/premium/buy")
    fun buySuperId(@Body param: BaseParam<Any>): LiveData<ApiResponse<Any>>

}
