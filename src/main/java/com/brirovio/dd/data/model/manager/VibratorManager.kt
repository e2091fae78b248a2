/*
 * Wraps the system Vibrator in a lazily created singleton and plays a waveform once, choosing the
 * call by platform level.
 */
package com.brirovio.dd.data.model.manager

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.brirovio.dd.MainApplication

class VibratorManager {

    private var vibrator: Vibrator? = null

    init {
        if (vibrator == null) vibrator =
            MainApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    //震动效果:静止->持续时间(毫秒)->静止->...
    fun vibrate(timings: LongArray) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A repeat index of -1 plays the pattern once; timings alternate pause and buzz, so
            // [0, 100, 50, 100] buzzes twice for 100 ms with 50 ms between.
            val vibrationEffect = VibrationEffect.createWaveform(timings, -1)
            if (vibrator != null) vibrator!!.vibrate(vibrationEffect)
        } else {
            if (vibrator != null) vibrator!!.vibrate(timings, -1)
        }
    }

    //静态内部类
    private object SingletonFactory {
        val Instance = VibratorManager()
    }

    companion object {
        //单例
        fun getInstance(): VibratorManager {
            return SingletonFactory.Instance
        }
    }
}
