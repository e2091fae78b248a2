/*
 * Builds a MutableLiveData seeded with RedPackSkinManager.getSkin() at invoke time. The value may
 * be null.
 */
package com.brirovio.dd.vm

import androidx.lifecycle.MutableLiveData
import com.brirovio.app.util.RedPackSkin
import com.brirovio.app.util.RedPackSkinManager

internal object RainSkinLiveDataProvider : () -> MutableLiveData<RedPackSkin?> {
    override fun invoke(): MutableLiveData<RedPackSkin?> = MutableLiveData(RedPackSkinManager.getSkin())
}
