package com.en.download.base

import android.net.Uri
import android.text.TextUtils
import com.en.download.DownloadListener2
import com.en.download.interceptor.ProgressInterceptor
import com.en.download.util.DownloadUtils
import com.brirovio.app.util.Logger2
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.lang.ref.WeakReference
import java.net.HttpURLConnection

/**
 * Downloads files from an http url into `dirPath`.
 *
 * Data is first written to a temp file `tmp`, which is moved to
 * the target file when completed [renameFile].
 */
class FileDownloader private constructor() : BaseDownloader() {

    /**
     * Download with temp files' breakpoint continuation supported.
     *
     * @param tmpFile      temp file holding the part downloaded so far
     * @param targetFile   target file the temp file is moved to when completed
     * @param url          the url to download
     */
    private fun resumeDownload(tmpFile: File, targetFile: File, url: String) {
        val tmpRaf = RandomAccessFile(tmpFile, "rw")
        // The bytes already in the temp file set the resume offset. For example, 4096 bytes on
        // disk sends "bytes=4096-" so the server returns only the rest.
        val tmpStart = tmpRaf.length()

        val request = Request.Builder().url(url).header("RANGE", "bytes=${tmpStart}-").build()
        FirebasePerfOkHttpClient.enqueue(createClient(ProgressInterceptor(tmpStart, url)).newCall(request), object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runCatching { tmpRaf.close() }
                notifyDownloadFailure(url, e.message)
            }

            override fun onResponse(call: Call, response: Response) {
                // An error answer's body is not the file: drop the temp file and report failure.
                if (!response.isSuccessful) {
                    response.close()
                    runCatching { tmpRaf.close() }
                    tmpFile.delete()
                    return notifyDownloadFailure(url, "HTTP ${response.code()}")
                }
                val contentLength = response.body()!!.contentLength()
                // An empty body counts as success once the temp file is moved to the target path,
                // with no unzip.
                if (contentLength == 0L) {
                    response.close()
                    // Only a partial answer (206) keeps the bytes of the earlier attempt.
                    if (response.code() != HttpURLConnection.HTTP_PARTIAL) runCatching { tmpRaf.setLength(0) }
                    runCatching { tmpRaf.close() }
                    if (tmpFile.renameTo(targetFile)) {
                        notifyDownloadSuccess(url,null, targetFile.absolutePath)
                    } else {
                        notifyDownloadFailure(url, "file rename error")
                    }
                    return
                }

                //bs buffered stream
                notifyDownloadStart(url, tmpStart, contentLength)
                var input: InputStream? = null
                var bs: BufferedInputStream? = null
                try {
                    input = response.body()!!.byteStream()
                    bs = BufferedInputStream(input)
                    // A partial answer (206) holds only the rest, so writing starts at the old end
                    // of the file and new bytes are appended after the part kept from the earlier
                    // attempt. Any other success holds the whole file, so writing starts at zero.
                    val writeStart = if (response.code() == HttpURLConnection.HTTP_PARTIAL) tmpStart else 0L
                    tmpRaf.setLength(writeStart)
                    tmpRaf.seek(writeStart)
                    // 2 shl 10 is 2048, so each read moves at most 2 KB.
                    val buff = ByteArray(2 shl 10)
                    var len = bs.read(buff)
                    while (len != -1) {
                        tmpRaf.write(buff, 0, len)
                        len = bs.read(buff)
                    }
                    // The rename happens only after the stream is fully read. If reading fails,
                    // the temp file stays in place, and the next download call for this url
                    // resumes it.
                    renameFile(tmpFile, targetFile)
                    handleDownloadedFile(targetFile, url, null, targetFile.absolutePath)

                } catch (e: Exception) {
                    e.printStackTrace()
                    notifyDownloadFailure(url, e.message)
                } finally {
                    try {
                        input?.close()
                        bs?.close()
                        tmpRaf.close()
                    } catch (e: Exception) {
                        notifyDownloadFailure(url, e.message)
                    }
                }
            }
        })
    }

    /**
     * Common download implement it without supporting download from breakpoint
     */
    private fun startDownload(tmpFile: File, targetFile: File, url: String) {
        val request = Request.Builder().url(url).build()
        FirebasePerfOkHttpClient.enqueue(createClient(ProgressInterceptor(0, url)).newCall(request), object : Callback {
            override fun onFailure(call: Call, e: IOException) = notifyDownloadFailure(url, e.message)

            override fun onResponse(call: Call, response: Response) {
                // An error answer's body is not the file: drop the temp file and report failure.
                if (!response.isSuccessful) {
                    response.close()
                    tmpFile.delete()
                    return notifyDownloadFailure(url, "HTTP ${response.code()}")
                }
                val contentLength = response.body()!!.contentLength()
                if (contentLength == 0L) {
                    response.close()
                    if (tmpFile.renameTo(targetFile)) {
                        notifyDownloadSuccess(url,null, targetFile.absolutePath)
                    } else {
                        notifyDownloadFailure(url, "file rename error")
                    }
                    return
                }

                //bs buffered stream
                notifyDownloadStart(url,0, contentLength)

                var input: InputStream? = null
                var bs: BufferedInputStream? = null
                var os: FileOutputStream? = null
                try {
                    input = response.body()!!.byteStream()
                    bs = BufferedInputStream(input)
                    // Opening without append truncates the temp file, so this path always starts
                    // from byte zero.
                    os = FileOutputStream(tmpFile)
                    val buff = ByteArray(2 shl 10)
                    var len = bs.read(buff)
                    while (len != -1) {
                        os.write(buff, 0, len)
                        len = bs.read(buff)
                    }
                    os.flush()
                    renameFile(tmpFile, targetFile)
                    handleDownloadedFile(targetFile, url, null, targetFile.absolutePath)

                } catch (e: Exception) {
                    e.printStackTrace()
                    notifyDownloadFailure(url, e.message)
                } finally {
                    try {
                        input?.close()
                        bs?.close()
                        os?.close()
                    } catch (e: Exception) {
                        notifyDownloadFailure(url, e.message)
                    }
                }
            }
        })
    }

    /**
     * zip resources are unzipped after being pulled down
     */
    private fun handleDownloadedFile(file: File, url: String, uri: Uri?, path: String) {
        if (file.name.endsWith(".zip")) {
            // A zip that DownloadUtils reports as already handled skips unzipping.
            if (DownloadUtils.isDownloaded(file.absolutePath)    ) {
                notifyDownloadSuccess(url, uri, path)
                return
            }
            // The archive is extracted next to itself. With no parent directory, an empty path is
            // passed.
            val state = DownloadUtils.unzip(file.absolutePath, file.parent ?: "", false)
            if (state) {
                notifyDownloadSuccess(url, uri, path)
            } else {
                notifyDownloadFailure(url, "file unzip error pls check")
            }
        } else {
            notifyDownloadSuccess(url, uri, path)
        }
    }

    /**
     * Support download from the breakpoint basically.
     *
     * @param url  :    where resource
     * @param dirPath:  where to store
     * @param hashedName: true names the files by the md5 of the url
     * @param listener: notified about the download
     */
    fun download(url: String, dirPath: String, hashedName: Boolean, listener: DownloadListener2? = null) {
        // Empty or non-http urls return without any callback. The prefix check also lets https
        // through.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return
        }

        //Duplicated downloading
        if (listenerMap.containsKey(url)) {
            // A second request for a url already tracked starts no new transfer. It only swaps in
            // the new listener, and only when one is given.
            listener?.let { listenerMap.put(url, WeakReference(listener)) }
            return
        }
        // Listeners are held weakly, so this map does not keep them alive.
        listenerMap.put(url, WeakReference(listener))

        val dir = File(dirPath)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val targetFile = File(dir, DownloadUtils.getFileName(url, false, hashedName))
        // An existing target file is handled without touching the network.
        if (targetFile.exists()) {
            handleDownloadedFile(targetFile, url, null, targetFile.absolutePath)
            return
        }

        // temp file of an unfinished download
        val tmpFile = File(dir, DownloadUtils.getFileName(url, true, hashedName))
        // A leftover temp file means an earlier attempt stopped part way, so the download resumes
        // instead of restarting.
        if (tmpFile.exists()) {
            resumeDownload(tmpFile, targetFile, url)
        } else {
            try {
                tmpFile.createNewFile()
            } catch (e: Exception) {
                notifyDownloadFailure(url, e.message)
                return
            }
            startDownload(tmpFile, targetFile, url)
        }
    }

    /**
     * downloading resources to download dir
     */
    fun downloadWithCallback(url: String, downloadDir: String, listener: DownloadListener2? = null) {
        download(url, downloadDir, false, listener)
    }

    /**
     * downloading resources to dir
     */
    fun downloadAll(urls: List<String>, downloadDir: String) {
        if (urls.isEmpty() || downloadDir.isEmpty()) {
            return
        }
        // Each url is queued asynchronously with no listener, so only shared notifications report
        // results.
        for (url in urls) { downloadWithCallback(url, downloadDir) }
    }

    private fun renameFile(tmpFile: File, targetFile: File) {
        if (!tmpFile.renameTo(targetFile)) {
            throw IOException("file rename error")
        }
        Logger2.logDebug("BaseDownload", "renameFile  ${tmpFile.absoluteFile}  ${targetFile.absoluteFile}")
    }

    companion object {
        /**
         * The private constructor makes this lazily created instance the only one, so every caller
         * shares the same listener map.
         */
        @JvmStatic
        val instance: FileDownloader
                by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { FileDownloader() }
    }
}
