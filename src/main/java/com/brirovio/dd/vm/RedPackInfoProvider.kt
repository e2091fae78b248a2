/*
 * Supplies a MutableLiveData with no initial value, for lazy delegation.
 */
package com.brirovio.dd.vm

import androidx.lifecycle.MutableLiveData
import com.brirovio.dd.data.model.RedPackInfo

internal object RedPackInfoProvider : () -> MutableLiveData<RedPackInfo> {
    override fun invoke(): MutableLiveData<RedPackInfo> = MutableLiveData()
}
