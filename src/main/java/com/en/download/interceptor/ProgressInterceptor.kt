/*
 * Replaces each response's body with a ProgressResponseBody that posts progress for sourceUrl,
 * with both byte counts shifted by offset.
 */
package com.en.download.interceptor

import okhttp3.Interceptor
import java.io.IOException

class ProgressInterceptor(
    private val offset: Long,
    private val sourceUrl: String,
) :
    Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val originalResponse = chain.proceed(chain.request())
        val builder = originalResponse.newBuilder()

            builder.body(
                ProgressResponseBody(
                    originalResponse,
                    offset,
                    sourceUrl
                )
            )
        return builder.build()
    }
}
