// Stand-in for SVGAPlayer (JitPack only): reads the movie parameters of an .svga file (zlib-packed protobuf, or the zipped 1.x form) off the main thread and reports the entity or the error on the main thread.
package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.net.URL
import java.util.concurrent.Executors
import java.util.zip.InflaterInputStream
import java.util.zip.ZipInputStream

class SVGAParser(context: Context?) {
    private var mContext = context?.applicationContext

    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)
        fun onError()
    }

    fun init(context: Context) {
        mContext = context.applicationContext
    }

    fun decodeFromAssets(name: String, callback: ParseCompletion?) {
        val context = mContext
        if (context == null) {
            mainHandler.post { callback?.onError() }
            return
        }
        threadPool.execute {
            try {
                context.assets.open(name).use { report(parse(it.readBytes()), callback) }
            } catch (e: Exception) {
                report(null, callback)
            }
        }
    }

    fun decodeFromURL(url: URL, callback: ParseCompletion?) {
        threadPool.execute {
            try {
                url.openStream().use { report(parse(it.readBytes()), callback) }
            } catch (e: Exception) {
                report(null, callback)
            }
        }
    }

    /**
     * cacheKey is ignored in this stub, while SVGAPlayer's parser uses it as the key under which
     * the decoded movie is cached.
     */
    fun decodeFromInputStream(inputStream: InputStream, cacheKey: String, callback: ParseCompletion?,
                              closeInputStream: Boolean = false) {
        threadPool.execute {
            try {
                report(parse(inputStream.readBytes()), callback)
            } catch (e: Exception) {
                report(null, callback)
            } finally {
                if (closeInputStream) inputStream.close()
            }
        }
    }

    private fun report(entity: SVGAVideoEntity?, callback: ParseCompletion?) {
        mainHandler.post { if (entity != null) callback?.onComplete(entity) else callback?.onError() }
    }

    /**
     * Only the view box, frame rate and frame count are read in this stub, while SVGAPlayer's
     * parser also loads the images, sprites and audio of the movie.
     */
    private fun parse(bytes: ByteArray): SVGAVideoEntity? {
        if (bytes.size > 4 && bytes[0] == 'P'.code.toByte() && bytes[1] == 'K'.code.toByte()) {
            ZipInputStream(ByteArrayInputStream(bytes)).use { zip ->
                while (true) {
                    val entry = zip.nextEntry ?: return null
                    if (entry.name == "movie.binary") return parseMovie(zip.readBytes())
                    if (entry.name == "movie.spec") {
                        val movie = JSONObject(String(zip.readBytes())).getJSONObject("movie")
                        val viewBox = movie.getJSONObject("viewBox")
                        return SVGAVideoEntity(viewBox.getDouble("width"), viewBox.getDouble("height"),
                            movie.getInt("fps"), movie.getInt("frames"))
                    }
                }
            }
        }
        return parseMovie(InflaterInputStream(ByteArrayInputStream(bytes)).use { it.readBytes() })
    }

    /** MovieEntity field 2 is MovieParams: 1 viewBoxWidth, 2 viewBoxHeight (floats), 3 fps, 4 frames. */
    private fun parseMovie(movie: ByteArray): SVGAVideoEntity? {
        val params = ProtoReader(movie, 0, movie.size).fields()[2] as? IntRange ?: return null
        val fields = ProtoReader(movie, params.first, params.last + 1).fields()
        val fps = (fields[3] as? Long)?.toInt() ?: return null
        val frames = (fields[4] as? Long)?.toInt() ?: return null
        return SVGAVideoEntity((fields[1] as? Float ?: 0f).toDouble(), (fields[2] as? Float ?: 0f).toDouble(), fps, frames)
    }

    /** Top-level fields of a protobuf message: varints as Long, fixed32 as Float, bytes as their index range. */
    private class ProtoReader(val data: ByteArray, var pos: Int, val end: Int) {
        fun varint(): Long {
            var result = 0L
            var shift = 0
            while (true) {
                val b = data[pos++].toInt()
                result = result or ((b and 0x7f).toLong() shl shift)
                if (b and 0x80 == 0) return result
                shift += 7
            }
        }

        fun fields(): Map<Int, Any> {
            val fields = HashMap<Int, Any>()
            while (pos < end) {
                val key = varint().toInt()
                when (key and 7) {
                    0 -> fields[key ushr 3] = varint()
                    1 -> pos += 8
                    2 -> {
                        val length = varint().toInt()
                        fields[key ushr 3] = pos until pos + length
                        pos += length
                    }
                    5 -> {
                        var bits = 0
                        for (i in 0 until 4) bits = bits or ((data[pos + i].toInt() and 0xff) shl (8 * i))
                        fields[key ushr 3] = java.lang.Float.intBitsToFloat(bits)
                        pos += 4
                    }
                    else -> return fields
                }
            }
            return fields
        }
    }

    companion object {
        private val threadPool = Executors.newCachedThreadPool()
        private val mainHandler = Handler(Looper.getMainLooper())
        private val mShareParser = SVGAParser(null)

        fun shareParser(): SVGAParser = mShareParser
    }
}
