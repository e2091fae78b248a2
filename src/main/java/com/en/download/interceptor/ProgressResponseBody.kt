/*
 * Wraps a response body so that reading it posts DownloadEvent progress on the default EventBus,
 * at most about once a second. Length and type pass through from the wrapped body. source()
 * returns a forwarding source that counts bytes as they are read.
 */
package com.en.download.interceptor

import com.en.download.event.DownloadEvent
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import org.greenrobot.eventbus.EventBus
import java.io.IOException

class ProgressResponseBody(
    private val originalResponse: okhttp3.Response,
    private val offset: Long,
    val url: String,
) : ResponseBody() {

    override fun contentLength(): Long {
        return originalResponse.body()!!.contentLength()
    }

    override fun contentType(): MediaType? {
        return originalResponse.body()?.contentType()
    }

    /**
     * Held on the body, not on each source, so the throttle spans every source() call. Its start
     * value of zero makes the first read post.
     */
    private var lastNotifyTime: Long = 0

    override fun source(): BufferedSource {
        val bufferedSource =
            Okio.buffer(object : ForwardingSource(originalResponse.body()!!.source()) {
                private var bytesRead = 0L

                @Throws(IOException::class)
                override fun read(sink: Buffer, byteCount: Long): Long {
                    val bytesJustRead = super.read(sink, byteCount)
                    // End of stream (-1) adds nothing to the running count.
                    bytesRead += if (bytesJustRead == -1L) 0L else bytesJustRead

                    val now = System.currentTimeMillis()
                    // 每隔一秒发送一次进度
                    if (now - lastNotifyTime > 1000) {
                        // Reads less than a second after the last post send nothing, whichever
                        // read it is. Example: offset 1000, contentLength 4000 and 500 bytes read
                        // give all 5000 and start 1500.
                        EventBus.getDefault().post(
                            DownloadEvent(
                                state = 1,
                                url = url,
                                all = originalResponse.body()!!.contentLength() + offset,
                                start = bytesRead + offset,
                            )
                        )

                        lastNotifyTime = now;
                    }

                    return bytesJustRead
                }
            })
        return bufferedSource
    }


}
