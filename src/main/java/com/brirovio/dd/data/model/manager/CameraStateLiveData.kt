/*
 * Shares one camera state, with effect, switched and mirror flags, through a single LiveData held
 * in instance.
 */
package com.brirovio.dd.data.model.manager

import androidx.lifecycle.LiveData

class CameraStateLiveData : LiveData<CameraStateLiveData.CameraState>() {

    /**
     * 设置 LiveData 的值
     * @param state
     */
    fun setCameraState(state: CameraState) {
        // postValue works from any thread; observers get the value later on the main thread, and
        // several quick posts collapse to the last one.
        postValue(state)
    }

    override fun getValue(): CameraState? {
        return super.getValue()
    }

    //静态内部类
    private object SingletonFactory {
        val sInstance = CameraStateLiveData()
    }

    data class CameraState(var effect: Boolean = false, var cameraSwitched: Boolean = false, var cameraMirror: Boolean = false)

    companion object {
        //单例
        val instance: CameraStateLiveData
            get() = SingletonFactory.sInstance
    }
}
