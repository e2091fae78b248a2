/*
 * Fetches skin data from two services, MiscService.fetchSkin and
 * RedPackService.fetchRedPackRainSkin, and both return LiveData of ApiResponse<Skin>. Neither
 * fetch writes into skinLiveData, which keeps its seeded value until a caller sets it.
 */
package com.brirovio.dd.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.service.MiscService
import com.brirovio.dd.data.http.service.RedPackService
import com.brirovio.dd.data.model.Skin
import com.brirovio.dd.net.core.ApiClient
import com.brirovio.dd.data.resource.ApiResponse
import com.brirovio.app.util.DisplaySkin

class SkinViewModel : ViewModel() {
    /**
     * On first access this is seeded from SkinManager's skin, and the value may be null.
     */
    val skinLiveData: MutableLiveData<DisplaySkin?> by lazy(SkinLiveDataProvider)
    private val rainSkinLiveData by lazy(RainSkinLiveDataProvider)

    fun fetchSkin(): LiveData<ApiResponse<Skin>> {
        // The type argument Any? is given explicitly for this empty BaseParam.
        return ApiClient.createService(MiscService::class.java).fetchSkin(BaseParam<Any?>())
    }

    fun fetchRainSkin(): LiveData<ApiResponse<Skin>> {
        return ApiClient.createService(RedPackService::class.java).fetchRedPackRainSkin(BaseParam())
    }
}
