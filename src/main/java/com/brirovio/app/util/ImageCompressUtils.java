/*
 * Re-encodes an image file in place as WebP, halving the quality until the encoded size fits a
 * kilobyte limit or the quality reaches zero. compress applies a 1000 KB limit.
 */
package com.brirovio.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ImageCompressUtils {
    public static void compress(File image) {
        compressToSize(image, 1000);
    }

    /**
     * A file that BitmapFactory cannot decode is left untouched. Write failures are swallowed, so
     * a failed write is not reported to the caller.
     */
    public static void compressToSize(File image, int maxSize) {  // xkb
        Bitmap imageBitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
        if (imageBitmap == null) {
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 80;   //初始压缩比例为80
        imageBitmap.compress(Bitmap.CompressFormat.WEBP, quality, baos);
        // Integer division rounds the size down to whole kilobytes. The quality goes 80, 40, 20,
        // 10, 5, 2, 1, 0, and the loop stops after the encode at 0 even if the output is still too
        // large.
        while ((baos.toByteArray().length / 1024) > maxSize && quality > 0) {   //循环判断如果压缩后图片是否大于maxSize,大于继续压缩
            baos.reset();//重置baos即让下一次的写入覆盖之前的内容
            quality /= 2.0;
            imageBitmap.compress(Bitmap.CompressFormat.WEBP, quality, baos);//将压缩后的图片保存的baos中
        }
        OutputStream fos = null;
        try {
            // Overwrites the original file with the WebP bytes, whatever the original format and
            // file extension were.
            fos = new FileOutputStream(image);
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (Exception ignored) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
