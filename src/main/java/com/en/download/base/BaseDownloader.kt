/*
 * Sends each download change three ways: a DownloadEvent with its own state value on the default
 * EventBus, the listener registered for that url, and a debug log line. Listeners sit in one
 * static map that every instance shares, keyed by url and held weakly, so a listener that was
 * garbage-collected just gets no call. Success and failure call the listener and then drop the
 * url's entry, so later notices for that url reach no listener. Start leaves the entry in place.
 */
package com.en.download.base

import android.net.Uri
import com.en.download.DownloadListener2
import com.en.download.event.DownloadEvent
import com.brirovio.app.util.Logger2
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

open class BaseDownloader {


    protected fun notifyDownloadStart(url: String, start: Long, all: Long) {
        EventBus.getDefault().post(
            DownloadEvent(
                state = 4,
                url = url,
                all = all,
                start = start,
            )
        )
        // Does nothing when no listener is registered for url or its referent was collected.
        getListeners()[url]?.get()?.onDownloadStart(url, start, all)
        Logger2.logDebug("BaseDownload", "$url  onStart  all ->$all  start->$start")

    }

    protected fun notifyDownloadSuccess(url: String, uri: Uri?, absoluteFilePath: String?) {
        EventBus.getDefault().post(
            DownloadEvent(
                state = 2,
                url = url,
                uri = uri,
                absoluteFilePath = absoluteFilePath,
            )
        )

        getListeners()[url]?.get()?.onDownloadSuccess(url, uri, absoluteFilePath)
        // The entry is removed only after the callback, so the listener sees this result before it
        // goes.
        getListeners().remove(url)
        Logger2.logDebug("BaseDownload", "$url  onSuccess  ${uri?.toString()} $absoluteFilePath")

    }

    /**
     * Read and write timeouts are ten times the connect timeout, so a body may stall for long
     * stretches. A given interceptor is added as an application interceptor.
     */
    protected fun createClient(interceptor: Interceptor?): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(600, TimeUnit.SECONDS)
            .writeTimeout(600, TimeUnit.SECONDS)
        interceptor?.let { builder.addInterceptor(it) }
        return builder.build()
    }

    protected fun notifyDownloadFailure(url: String, cause: String?) {
        EventBus.getDefault().post(
            DownloadEvent(
                state = 3,
                url = url,
                errorMsg = cause,
            )
        )

        getListeners()[url]?.get()?.onDownloadFailure(url, cause)
        getListeners().remove(url)
        Logger2.logDebug("BaseDownload", "$url  onFailure  $cause")

    }

    /**
     * Compares by equals against every entry, so every url mapped to this listener is dropped.
     * Entries whose referent was collected compare unequal and stay.
     */
    fun removeListener(listener: DownloadListener2) {
        getListeners().entries.iterator().let {
            while (it.hasNext()) {
                if (it.next().value.get() == listener) {
                    it.remove()
                }
            }
        }
    }

    companion object {
        val listenerMap      // 按 url 保存下载监听
                by lazy { ConcurrentHashMap<String, WeakReference<DownloadListener2>>() }


        /**
         * Returns the same shared map, so changes made through it reach every instance.
         */
        fun getListeners(): ConcurrentHashMap<String, WeakReference<DownloadListener2>> {
            return listenerMap
        }


    }
}
