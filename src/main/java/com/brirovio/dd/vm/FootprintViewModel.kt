/*
 * Keeps a local footprint history for the uid from OwnUidProvider through FootprintRepo, and also
 * fetches footprints remotely from RelationService. Repo work is handed to ThreadUtils' executor.
 * Results reach observers through postValue on footprints and footprintCount, which LiveData
 * accepts from any thread. The uid and the repo are each resolved once per ViewModel and reused by
 * every call.
 */
package com.brirovio.dd.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.param.UidsParam
import com.brirovio.dd.data.http.service.RelationService
import com.brirovio.dd.data.model.Footprint
import com.brirovio.dd.data.model.LocalFootprint
import com.brirovio.dd.data.model.UserBase
import com.brirovio.dd.data.repository.FootprintRepo
import com.brirovio.dd.net.core.ApiClient
import com.brirovio.dd.data.resource.ApiResponse
import com.brirovio.app.util.ThreadUtils
import java.util.ArrayList

class FootprintViewModel : ViewModel() {
    val footprints = MutableLiveData<List<LocalFootprint>>()
    private val footprintCount = MutableLiveData<Int>()
    /**
     * This value is cached on first use, so a later change of user in UserManager is not seen by
     * this instance.
     */
    private val ownUid by lazy(OwnUidProvider)
    private val repo: FootprintRepo by lazy(FootprintRepoProvider)

    fun getFootprintCount(): MutableLiveData<Int> {
        return footprintCount
    }

    fun refreshCount() {
        ThreadUtils.getInstance().execute {
            val count = repo.loadCount(ownUid)
            footprintCount.postValue(count)
        }
    }

    fun loadFootprints(offset: Int, size: Int) {
        ThreadUtils.getInstance().execute {
            footprints.postValue(repo.loadAll(ownUid, offset, size))
        }
    }

    /**
     * This deletes rows but posts nothing. Call refreshCount or loadFootprints afterwards so
     * observers see the change.
     */
    fun clearFootprints() {
        ThreadUtils.getInstance().execute {
            repo.delete(ownUid)
        }
    }

    fun recordFootprint(user: UserBase?) {
        ThreadUtils.getInstance().execute {
            if (user != null) {
                val footprint = LocalFootprint()
                footprint.setOwnUid(ownUid)
                footprint.setUid(user.getUid())
                footprint.setTime(System.currentTimeMillis())
                val id = repo.load(ownUid, user.getUid())
                // A stored id of 0 or less means there is no row yet for this pair, so a new row
                // is saved. If load returns 7, the footprint takes id 7 and the update writes the
                // new time.
                if (id <= 0) {
                    repo.save(footprint)
                } else {
                    footprint.setId(id)
                    repo.update(footprint)
                }
            }
        }
    }

    fun fetchFootprints(uids: List<Long>): LiveData<ApiResponse<List<Footprint>>> {
        return ApiClient.createService(RelationService::class.java).fetchFootprintv2(BaseParam(UidsParam(uids)))
    }
}
