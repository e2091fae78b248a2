/*
 * Fetches AnchorLevelData from AnchorService by sending an empty BaseParam and returns the
 * service's LiveData. Nothing is cached, so each fetchLevelData call goes to the service again.
 */
package com.brirovio.dd.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.service.AnchorService
import com.brirovio.dd.data.model.AnchorLevelData
import com.brirovio.dd.net.core.ApiClient
import com.brirovio.dd.data.resource.ApiResponse

class AnchorLevelViewModel : ViewModel() {
    private val prefs by lazy(AnchorLevelPrefsProvider)

    fun fetchLevelData(): LiveData<ApiResponse<AnchorLevelData>> {
        return ApiClient.createService(AnchorService::class.java).fetchLevelData(BaseParam())
    }
}
