/*
 * Copies a bundled asset into a file inside a given directory and reports the outcome through
 * FileCallback. An existing target file is reused without copying again. If the copy itself fails,
 * the partly written file is deleted so that a later call starts over. Errors from any step are
 * logged and turned into onFailed.
 */
package com.brirovio.app.util

import com.brirovio.dd.MainApplication
import com.brirovio.app.util.Logger2.logDebug
import com.brirovio.app.util.Logger2.logError
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

object FileUtil {
  private const val TAG = "FileUtil"
  /**
   * 从Asset中读取文件写入本地文件
   * @param path 需要写入的位置
   * @param name 需要写入的文件名称
   */
  fun saveAssetToFile(path: String, name: String, callback: FileCallback?) {
    try {
      val file = File(path)
      if (!file.exists()) { // 创建目录
        file.mkdirs()
      }
      val fileName = path + File.separator + name
      // Only existence is checked, so any file already at this path counts as a finished copy and
      // is returned as is.
      if (File(fileName).exists()) {
        logDebug(TAG, "文件已存在")
        callback?.onSuccess(fileName)
        return
      } else {
        logDebug(TAG, "文件不存在，开始写入文件")
      }
      // Opening the stream creates the file, or truncates one of the same name, before any asset
      // data is read.
      val fileOutputStream: OutputStream = FileOutputStream(fileName)
      try {
        fileOutputStream.use {
          // The same name is used both as the asset path and as the target file name.
          val inputStream: InputStream = MainApplication.getInstance().assets.open(name)
          inputStream.use {
            var byteCount: Int
            val buffer = ByteArray(1024)
            // read returns -1 at the end of the stream, and the loop also stops if it returns 0.
            while (inputStream.read(buffer).also { byteCount = it } > 0) { // 循环从输入流读取 buffer字节
              fileOutputStream.write(buffer, 0, byteCount) // 将读取的输入流写入到输出流
            }
            fileOutputStream.flush() // 刷新缓冲区
            inputStream.close()
            fileOutputStream.close()
          }
        }
      } catch (e: Exception) {
        // Deleting the incomplete file keeps the check above from later accepting a truncated
        // copy. The rethrow sends the error to the outer catch.
        File(fileName).delete()
        throw e
      }
      callback?.onSuccess(fileName)
    } catch (e: Exception) {
      logError(TAG, e.toString())
      callback?.onFailed()
    }
  }

  interface FileCallback {
    fun onSuccess(path: String)
    fun onFailed()
  }

}
