/*
 * Shares the live audio-mute flag app-wide as one LiveData object, updated through postValue.
 */
package com.brirovio.dd.data.model.manager

import androidx.lifecycle.LiveData

object LiveMuteAudioLiveData : LiveData<Boolean>() {
    /**
     * 设置 LiveData 的值
     * @param muteAudio
     */
    fun setLiveMuteAudio(muteAudio: Boolean) {
        postValue(muteAudio)
    }
}
