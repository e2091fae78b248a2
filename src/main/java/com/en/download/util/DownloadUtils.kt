/*
 * Helpers for downloaded files: naming a local file from its url, checking whether an archive was
 * already unpacked, looking up a MediaStore row's content Uri, and unpacking a zip into a folder.
 * getFilePath builds on getFileName, which uses md5 when asked for a key or when the url cannot be
 * decoded or parsed. The functions share no state.
 */
package com.en.download.util

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import okhttp3.HttpUrl
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream

object DownloadUtils {
    @SuppressLint("Recycle")
    fun queryUri(
        context: Context,
        typeUri: Uri,
        selection: String?,
        selectionArgs: Array<String>?
    ): Uri? {
        var uri: Uri?
        var cursor: Cursor?
        val projection = arrayOf(MediaStore.Images.Media._ID)

        // Only the first matching row is used, and its _ID is appended to typeUri, so id 42 gives
        // typeUri plus "/42". A null cursor or no rows gives null.
        cursor = context.contentResolver.query(typeUri, projection, selection, selectionArgs, null)
        if (cursor == null) {
            uri = null
        } else if (cursor.moveToFirst()) {
            val id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID))
            uri = Uri.withAppendedPath(typeUri, "" + id)
        } else {
            uri = null
        }

        cursor?.close()
        return uri
    }

    /**
     * Example: "/d/pkg.v2.zip" is judged by "/d/pkg", since only the part before the first dot is
     * kept.
     */
    fun isDownloaded(path: String?): Boolean {
        if (TextUtils.isEmpty(path)) {
            return false
        }
        // The folder that a zip unzips to: the file's name cut at its first dot.
        val file = File(path!!).let { File(it.parentFile, it.name.split(".")[0]) }
        // A missing or zero-length one counts as not downloaded.
        return file.exists() && file.length() != 0L
    }


    fun getFileName(url: String, temp: Boolean): String {
        return getFileName(url, temp, false)
    }

    /**
     * With key, the name is the url's md5 and no parsing is done. Otherwise the url is decoded and
     * parsed, and its last path segment is taken: ".../a/b.apk" gives "b.apk", or "temp_b.apk"
     * when temp. A url that parses to null gives an empty name.
     */
    fun getFileName(url: String, temp: Boolean, key: Boolean): String {
        if (key) {
            val md5 = md5(url)
            return if (temp) "temp_$md5" else md5
        }
        return try {
            val httpUrl = HttpUrl.parse(URLDecoder.decode(url, "utf8"))
            if (httpUrl == null) {
                ""
            } else {
                val pathSegments = httpUrl.pathSegments()
                val path = pathSegments[pathSegments.size - 1]
                if (temp) "temp_$path" else path
            }
        } catch (e: Exception) {
            // When decoding or parsing throws, the name is the md5 plus everything from the url's
            // first dot, with temp_ in front when temp.
            val suffix = url.substring(url.indexOf('.'), url.length)
            val md5 = md5(url)
            if (temp) "temp_$md5$suffix" else md5 + suffix
        }
    }

    fun md5(string: String): String {
        try {
            val md5 = MessageDigest.getInstance("MD5")
            val bs = md5.digest(string.toByteArray())
            val sb = StringBuffer()
            for (x in bs) {
                // Masking with 0xff maps the signed byte to 0..255, and the padding keeps two
                // digits, so byte 10 becomes "0a" and a successful digest gives 32 hex characters.
                var hex = Integer.toHexString(x.toInt() and 0xff)
                if (hex.length < 2) {
                    hex = "0" + hex
                }
                sb.append(hex)
            }
            return sb.toString()

        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        // Reached only when the MD5 algorithm is unavailable.
        return ""
    }

    /**
     * Uses the name without key, so it is normally the url's last path segment under absDir.
     */
    fun getFilePath(url: String, absDir: String, temp: Boolean): String {
        val name = getFileName(url, temp)
        return absDir + File.separator + name
    }

    /**
     * 把压缩文件解压到目标路径
     *
     * @param sourcePath 源压缩文件绝对路径
     * @param targetPath 目标文件夹的绝对路径
     * @param delSource  解压后是否删除源文件
     */
    fun unzip(sourcePath: String?, targetPath: String?, delSource: Boolean): Boolean {

        // 1. 源头
        if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(targetPath)) {
            // Returns false without touching any file when either path is empty or the source is
            // missing.
            return false
        }

        val sourceFile = File(sourcePath!!)

        if (!sourceFile.exists()) {
            return false
        }
        val zis = ZipInputStream(FileInputStream(sourceFile))

        var fos: FileOutputStream? = null

        var zipFileIs: InputStream? = null

        var zipFile: ZipFile? = null


        try {

            zipFile = ZipFile(sourceFile)
            // Any exception while listing or copying returns false at once. Files already written
            // stay in place and the source is not deleted.
            while (true) {
                // 获取当前项目
                val zipEntry = zis.nextEntry ?: break
                val name = zipEntry.name
                // 跳过 macOS 压缩时产生的缓存文件
                if (name.startsWith("__MACOSX") || name.endsWith(".DS_Store")) {
                    continue
                }

                // 跳过含有 ../ 的路径，避免写到目标文件夹之外
                if (name.contains("../")) {
                    continue
                }

                // 文件的写入路径
                val file: File = if (targetPath!!.endsWith("/")) {
                    // Avoids a doubled separator: target "/t/" or "/t" with entry "a/b.txt" both
                    // give "/t/a/b.txt".
                    File(targetPath + name)
                } else {
                    File(targetPath + File.separator + name)
                }


                // 如果 zipEntry 是文件夹
                if (zipEntry.isDirectory) {
                    // 在解压目标 targetFile（文件夹） 上 创建 文件夹
                    file.mkdirs()
                } else {
                    val parentFile = file.parentFile
                    // A file entry may come before, or without, an entry for its folder, so the
                    // parent is created here.
                    if (parentFile != null && !parentFile.exists()) {
                        parentFile.mkdirs()
                    }
                    // 1. 获取 源头 的输入流 读取 源数据
                    val buffer = ByteArray(2048)

                    // Opening truncates any existing file of the same name, so a rerun overwrites
                    // earlier output.
                    fos = FileOutputStream(file)

                    // Entry data is read through the ZipFile opened once for the archive, not
                    // from zis, which only lists the entries.
                    zipFileIs = zipFile.getInputStream(zipEntry)


                    while (true) {
                        val len = zipFileIs.read(buffer)

                        if (len == -1) {
                            break
                        }
                        fos.write(buffer, 0, len)
                    }

                    fos.flush()
                    // 关闭流
                    fos.close()
                    zipFileIs.close()
                }
            }
        } catch (e: Exception) {
            return false
        } finally {
            // Runs whether the loop finished, returned false or threw. The per-entry streams may
            // already have been closed inside the loop.
            zis.close()
            fos?.close()
            zipFileIs?.close()
            zipFile?.close()
        }
        // 全部解压完成后再删除源文件
        if (delSource) {
            sourceFile.delete()
        }
        return true
    }


}
