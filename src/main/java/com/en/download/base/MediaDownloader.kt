/*
 * Downloads a URL into an entry of MediaStore Downloads and can resume a partly written one.
 * download first looks for an entry carrying the final name and reports success at once if found.
 * Otherwise it resumes an entry carrying the temporary name with a ranged request, or inserts a
 * new temporary entry and fetches from the start. Both paths copy the response body on the OkHttp
 * callback thread, then renameFile gives the entry its final name before success is reported, so
 * the next lookup by final name finds it.
 */
package com.en.download.base

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import androidx.annotation.RequiresApi
import com.en.download.DownloadListener2
import com.en.download.interceptor.ProgressInterceptor
import com.en.download.util.DownloadUtils
import com.brirovio.app.util.Logger2
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

/**
 * The constructor is private, so callers reach the downloader only through instance.
 */
class MediaDownloader private constructor() : BaseDownloader() {

    /**
     * Fetches the whole file into uri; the interceptor gets 0L here, where resumeDownload passes
     * the stored length.
     */
    private fun downloadToUri(context: Context, uri: Uri, url: String) {
        val request = Request.Builder().url(url).build()
        FirebasePerfOkHttpClient.enqueue(createClient(ProgressInterceptor(0L, url)).newCall(request), object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                notifyDownloadFailure(url, e.message)
            }

            override fun onResponse(call: Call, response: Response) {
                // Any non-2xx status closes the response and fails with the code, for example
                // "HTTP 404".
                if (!response.isSuccessful) {
                    response.close()
                    notifyDownloadFailure(url, "HTTP " + response.code())
                    return
                }
                // OkHttp gives -1 when the length is unknown; only an exact 0 takes the shortcut
                // below, and -1 still goes through the copy loop.
                val contentLength: Long = response.body()!!.contentLength()
                // An empty body is reported as success straight away, with no copy.
                if (contentLength == 0L) {
                    renameFile(context, uri, DownloadUtils.getFileName(url, false))
                    notifyDownloadSuccess(url, uri, null)
                    return
                }
                notifyDownloadStart(url, 0, contentLength)
                var `is`: InputStream? = null
                var bis: BufferedInputStream? = null
                var os: OutputStream? = null
                try {
                    `is` = response.body()!!.byteStream()
                    bis = BufferedInputStream(`is`)
                    os = context.contentResolver.openOutputStream(uri)
                    val buff = ByteArray(2048)
                    var len: Int
                    // Copies in 2048-byte chunks until read returns -1 at end of stream.
                    while (bis.read(buff).also { len = it } != -1) {
                        os?.write(buff, 0, len)
                    }
                    os?.flush()
                    // Renaming only after flush means the final name, which download treats as
                    // finished, appears only once all bytes are written.
                    renameFile(context, uri, DownloadUtils.getFileName(url, false))
                    notifyDownloadSuccess(url, uri, null)
                } catch (e: Exception) {
                    e.printStackTrace()
                    notifyDownloadFailure(url, e.message)
                } finally {
                    // Closing is done in finally so streams are released on both the success and
                    // the failure path.
                    try {
                        `is`?.close()
                        bis?.close()
                        os?.close()
                    } catch (e: Exception) {
                        notifyDownloadFailure(url, e.message)
                    }
                }
            }
        })
    }

    /**
     * Measures how many bytes the temporary entry already holds and requests only the remainder.
     */
    private fun resumeDownload(context: Context, uri: Uri, url: String) {
        // -1 stays only when an IOException other than FileNotFoundException occurs; a missing
        // file counts as 0 bytes, which gives a full request of "bytes=0-".
        var localFileLength: Long = -1
        var `is`: InputStream? = null
        var bis: BufferedInputStream? = null
        val contentResolver = context.contentResolver
        try {
            `is` = contentResolver.openInputStream(uri)
            bis = BufferedInputStream(`is`)
            localFileLength = bis.available().toLong()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            localFileLength = 0L
        } catch (e: IOException) {
            e.printStackTrace()
            notifyDownloadFailure(url, e.message)
        } finally {
            `is`?.close()
            bis?.close()
        }
        // 读取本地文件长度失败，不再继续下载
        if (localFileLength == -1L) {
            return
        }
        // With 5000 bytes stored, the header becomes "bytes=5000-".
        val request = Request.Builder()
            .url(url)
            .header("RANGE", "bytes=$localFileLength-")
            .build()
        FirebasePerfOkHttpClient.enqueue(createClient(ProgressInterceptor(localFileLength, url)).newCall(request),
            object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    notifyDownloadFailure(url, e.message)
                }

                override fun onResponse(call: Call, response: Response) {
                    // Failure statuses leave the stored bytes untouched, so a later call can
                    // resume from the same point.
                    if (!response.isSuccessful) {
                        response.close()
                        notifyDownloadFailure(url, "HTTP " + response.code())
                        return
                    }
                    val contentLength: Long = response.body()!!.contentLength()
                    // An empty 200 body means the file itself is empty, so the stored bytes are
                    // truncated to zero before renaming.
                    if (contentLength == 0L) {
                        // Only a partial answer (206) keeps the bytes already stored.
                        if (response.code() != HttpURLConnection.HTTP_PARTIAL) contentResolver.openOutputStream(uri, "wt")?.close()
                        renameFile(context, uri, DownloadUtils.getFileName(url, false))
                        notifyDownloadSuccess(url, uri, null)
                        return
                    }
                    // The stored length goes in as the start offset, while contentLength counts
                    // only this body: 5000 stored plus a 3000-byte 206 body makes 8000 in all.
                    notifyDownloadStart(url, localFileLength, contentLength)
                    var os: OutputStream? = null
                    var bos: BufferedOutputStream? = null
                    var `is`: InputStream? = null
                    var bis: BufferedInputStream? = null
                    try {
                        // Mode "wa" appends, so the ranged body lands after the bytes already
                        // stored; a full 200 body replaces them instead.
                        os = contentResolver.openOutputStream(uri, if (response.code() == HttpURLConnection.HTTP_PARTIAL) "wa" else "wt")
                        bos = BufferedOutputStream(os)

                        `is` = response.body()!!.byteStream()
                        bis = BufferedInputStream(`is`)
                        val buff = ByteArray(2048)
                        var len: Int
                        // Same 2048-byte copy loop as downloadToUri, but written through the
                        // buffered stream.
                        while (bis.read(buff).also { len = it } != -1) {
                            bos.write(buff, 0, len)
                        }
                        // flush pushes the buffer's last bytes into os before the entry is
                        // renamed.
                        bos.flush()
                        renameFile(context, uri, DownloadUtils.getFileName(url, false))
                        notifyDownloadSuccess(url, uri, null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        notifyDownloadFailure(url, e.message)
                    } finally {
                        try {
                            `is`?.close()
                            bis?.close()
                            os?.close()
                            bos?.close()
                        } catch (e: Exception) {
                            notifyDownloadFailure(url, e.message)
                        }
                    }
                }
            })
    }


    /**
     * Sets DISPLAY_NAME on the existing entry, turning the temporary name into the final one
     * without moving any bytes.
     */
    private fun renameFile(context: Context, uri: Uri, displayName: String) {
        val contentResolver = context.contentResolver
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
        contentResolver.update(uri, values, null, null)
        Logger2.logDebug("BaseDownload", "renameFile " + " " + uri + "  " + displayName)
    }


    /**
     * Requires Android Q because it uses MediaStore.Downloads and RELATIVE_PATH.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun download(context: Context, url: String, relativePath: String, listener: DownloadListener2?) {
        // An empty URL returns silently, and no listener is called.
        if (TextUtils.isEmpty(url)) return
        // A URL that is already tracked starts no second request; a non-null listener replaces the
        // earlier one, and a null one keeps it.
        if (listenerMap.containsKey(url)) {
            if (listener != null) {
                listenerMap[url] = WeakReference(listener)
            }
            return
        }
        // A WeakReference does not keep the listener alive, so a collected listener simply misses
        // later callbacks.
        listenerMap[url] = WeakReference(listener)
        val applicationContext = context.applicationContext
        // A match on the final name counts as already downloaded and succeeds with no network
        // call.
        val finishedUri: Uri? = DownloadUtils.queryUri(
            applicationContext,
            MediaStore.Downloads.EXTERNAL_CONTENT_URI,
            MediaStore.MediaColumns.DISPLAY_NAME + "= ?",
            arrayOf(DownloadUtils.getFileName(url, false))
        )
        if (finishedUri != null) {
            return notifyDownloadSuccess(url, finishedUri, null)
        }
        // A match on the temporary name is an unfinished earlier download.
        val tempUri: Uri? = DownloadUtils.queryUri(
            applicationContext,
            MediaStore.Downloads.EXTERNAL_CONTENT_URI,
            MediaStore.MediaColumns.DISPLAY_NAME + "= ?",
            arrayOf(DownloadUtils.getFileName(url, true))
        )
        if (tempUri != null) {
            // 这里进行断点下载
            resumeDownload(applicationContext, tempUri, url)
        } else {
            // The new entry takes the temporary name under Downloads plus relativePath, for
            // example "Download/app" when relativePath is "app".
            val contentResolver = applicationContext.contentResolver
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, DownloadUtils.getFileName(url, true))
            values.put(MediaStore.MediaColumns.MIME_TYPE, "")
            values.put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_DOWNLOADS + File.separator + relativePath
            )
            val newResourceUri: Uri? =
                contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
            // If insert returns null, there is nothing to write to, so the download fails before
            // any request is made.
            if (newResourceUri == null) {
                notifyDownloadFailure(url, "tempFile make failure")
                return
            }
            downloadToUri(applicationContext, newResourceUri, url)
        }
    }

    companion object {
        /**
         * SYNCHRONIZED makes the first access create exactly one instance, even when several
         * threads reach it at once.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MediaDownloader() }
    }

}
