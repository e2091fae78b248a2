/*
 * Declares POST endpoints under /cgi/live/roulette for reading, setting, starting and rolling a
 * turntable and for checking a TurntableValid. Each body is a BaseParam and each reply arrives as
 * LiveData of ApiResponse.
 */
package com.brirovio.dd.data.http.service

import androidx.lifecycle.LiveData
import com.brirovio.dd.data.resource.ApiResponse
import com.brirovio.dd.data.http.param.AnchorParam
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.model.Turntable
import com.brirovio.dd.data.model.TurntableValid
import retrofit2.http.Body
import retrofit2.http.POST

interface TurntableService {

    @POST("/cgi/live/roulette/state")
    fun fetchState(@Body param: BaseParam<AnchorParam>): LiveData<ApiResponse<Turntable>>

    /**
     * Sends a whole Turntable as the body and receives a Turntable back.
     */
    @POST("/cgi/live/roulette/set")
    fun set(@Body param: BaseParam<Turntable>): LiveData<ApiResponse<Turntable>>

    @POST("/cgi/live/roulette/start")
    fun start(@Body param: BaseParam<Any>): LiveData<ApiResponse<Any>>

    @POST("/cgi/live/roulette/roll")
    fun roll(@Body param: BaseParam<AnchorParam>): LiveData<ApiResponse<Turntable>>

    @POST("/cgi/live/roulette/valid")
    fun valid(@Body param: BaseParam<TurntableValid>): LiveData<ApiResponse<TurntableValid>>

}
