package com.brirovio.app.util

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import androidx.collection.LruCache
import com.brirovio.app.util.Logger2.logDebug

/**
 * Cache whose size is counted in bitmap bytes, so maxSize must be a byte budget such as the value
 * from getMemoryCacheSize.
 */
class BitmapLru(maxSize: Int) : LruCache<String, Bitmap>(maxSize) {

    override fun sizeOf(key: String, value: Bitmap): Int {
        return value.byteCount
    }

    override fun entryRemoved(
        evicted: Boolean,
        key: String,
        oldValue: Bitmap,
        newValue: Bitmap?
    ) {
        super.entryRemoved(evicted, key, oldValue, newValue)
        // Evicted, replaced or re-put bitmaps may still be drawn, so they are left to the garbage
        // collector instead of being recycled here.
        logDebug("BitmapLru","entryRemoved")
    }

    companion object {
        /**
         * Example: memoryClass 256 gives 256 / 8 = 32, then 32 * 1024 * 1024 = 33554432 bytes;
         * integer division makes any class below 8 yield 0.
         */
        fun getMemoryCacheSize(context: Context): Int {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryClass = activityManager.memoryClass
            // 使用可用内存的八分之一作为缓存
            return memoryClass / 8 * 1024 * 1024
        }
    }
}
