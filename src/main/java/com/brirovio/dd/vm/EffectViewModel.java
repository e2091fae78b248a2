/*
 * Fetches the list of effect bundles from LiveService with an empty BaseParam and returns the
 * service's LiveData directly, holding no state of its own.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.net.core.ApiClient;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.service.LiveService;
import com.brirovio.dd.data.model.EffectBundle;

import java.util.List;

public class EffectViewModel extends ViewModel {
    public LiveData<ApiResponse<List<EffectBundle>>> getEffects() {
        BaseParam<Object> baseParam = new BaseParam<>();
        return ApiClient.createService(LiveService.class).fetchEffect(baseParam);
    }
}
