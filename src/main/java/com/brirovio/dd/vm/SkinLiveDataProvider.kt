/*
 * Supplies a MutableLiveData seeded with SkinManager.skin as read at invoke time.
 */
package com.brirovio.dd.vm

import androidx.lifecycle.MutableLiveData
import com.brirovio.app.util.DisplaySkin
import com.brirovio.app.util.SkinManager

internal object SkinLiveDataProvider : () -> MutableLiveData<DisplaySkin?> {
    override fun invoke(): MutableLiveData<DisplaySkin?> = MutableLiveData(SkinManager.skin)
}
