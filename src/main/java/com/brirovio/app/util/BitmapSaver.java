/*
 * Saves a Bitmap as a PNG into the shared Pictures folder and converts between media Uris, file
 * paths and row ids. saveBitmapToGallery picks the route by SDK level. On Android Q and later it
 * inserts a MediaStore row and streams the PNG into it. Older releases write a file under
 * picturesDirPath through saveBitmapToFile and writeBitmapToFile. Both routes return null on
 * failure and close their stream. When asked, both recycle the bitmap even if the write failed, so
 * the caller must not draw that bitmap afterwards.
 */
package com.brirovio.app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.dream.like.lite.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapSaver {

    /**
     * Resolved once when the class loads. The trailing separator lets a sub-path be appended
     * directly, so subPath "App" gives the Pictures folder followed by "App".
     */
    public final static String picturesDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            + File.separator;

    /**
     * Shared with PictureSelectHelper, which uses it to choose which media path to read.
     */
    public static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * 插入到媒体库里面
     *
     * @param context      上下文对象
     * @param bmp          待存储的位图对象
     * @param displayName  图片展示的名字
     * @param subPath      子文件路径
     * @param isRecycleBmp 是否释放Bitmap对象的内存
     * @return 返回唯一的 Uri
     */
    private static Uri insertBitmapToMediaStore(Context context, Bitmap bmp, String displayName, String subPath, boolean isRecycleBmp) {

        // RELATIVE_PATH only exists on Android Q and later, which is why this method is reached
        // only through the Q branch of saveBitmapToGallery. The MIME type is always PNG, whatever
        // suffix displayName carries.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DESCRIPTION, context.getString(R.string.app_name) + " Image");
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.TITLE, displayName);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + subPath);

        // 指定待插入的图片的地址
        Uri insertUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        // insert can yield null; in that case nothing is written and null is returned.
        Uri uri = contentResolver.insert(insertUri, values);
        OutputStream os = null;
        try {
            if (uri != null) {
                os = contentResolver.openOutputStream(uri);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
            }
        } catch (IOException ex) {
            // Deletes the row whose image was not fully written, so it does not stay in the media
            // store, and reports the failure as null.
            contentResolver.delete(uri, null, null);
            uri = null;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                // Recycling happens after the stream is closed, on success and on failure alike.
                if (isRecycleBmp) {
                    bmp.recycle();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return uri;
    }

    /**
     * 将图片保存到相册并释放Bitmap
     * @param context      上下文对象
     * @param bitmap       待存储的位图对象
     * @param displayName  图片展示的名字,包含后缀名
     * @param subPath      子文件路径
     * @return 返回唯一的 Uri
     */
    public static Uri saveBitmapAndRecycle(Context context, Bitmap bitmap, String displayName, String subPath) {
        return saveBitmapToGallery(context, bitmap, displayName, subPath, true);
    }

    /**
     * Returns null when nothing exists at filePath; otherwise the Uri comes from FileUriResolver.
     */
    public static Uri getUriFromFilePath(Context context, String filePath) {
        Uri uri = null;
        File file = new File(filePath);
        if (file.exists()) {
            uri = FileUriResolver.getUriForFile(context, file);
        }

        return uri;
    }


    /**
     * 获取实际的内容Uri
     * @param context 上下文
     * @param baseUri 基准Uri
     * @param selection 查询条件
     * @param selectionArgs 查询条件参数
     * @return 内容Uri
     */
    public static Uri getMediaUriById(Context context, Uri baseUri, String selection, String[] selectionArgs) {
        // Only the row id is needed, and the first matching row wins. For example, id 42 gives
        // baseUri with "/42" appended. Returns null when the query yields no cursor or no row.
        String projection[] = {"_id"};
        // 查询第一条匹配的记录
        Cursor cursor = context.getContentResolver().query(baseUri, projection, selection, selectionArgs, null);
        if (cursor == null) return null;

        Uri contentUri = null;
        if (cursor.moveToFirst()) {
            int idColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
            int id = cursor.getInt(idColumnIndex);
            contentUri = Uri.withAppendedPath(baseUri, "" + id);
        }
        cursor.close();

        return contentUri;
    }

    /**
     * 将图片保存到Gallery
     * @param context      上下文对象
     * @param bmp          待存储的位图对象
     * @param displayName  图片展示的名字,包含后缀名
     * @param subPath      子文件路径
     * @param isRecycleBmp 是否释放Bitmap对象的内存
     * @return 返回唯一的 Uri
     */
    public static Uri saveBitmapToGallery(Context context, Bitmap bmp, String displayName, String subPath, boolean isRecycleBmp) {
        if (isAndroidQOrLater()) {
            return insertBitmapToMediaStore(context, bmp, displayName, subPath, isRecycleBmp);
        } else {
            return saveBitmapToFile(context, bmp, displayName, subPath, isRecycleBmp);
        }
    }

    /**
     * Callers must tell apart three results: an empty string when the query yields no cursor, null
     * when the cursor has no rows, and otherwise the DATA column of the first row.
     */
    public static String getFilePathFromUri(Context context, Uri fileUri) {
        String filePath = "";
        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(fileUri,
                projection, null, null, null);
        if (cursor == null) return filePath;

        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            filePath = cursor.getString(column_index);
        } else {
            filePath = null;
        }
        cursor.close();

        return filePath;
    }

    private static Uri saveBitmapToFile(Context context, Bitmap bitmap, String displayName, String subPath, boolean isRecycleBmp) {
        String outputDirPath = picturesDirPath + subPath;
        return writeBitmapToFile(bitmap, outputDirPath, displayName, isRecycleBmp);
    }

    /**
     * Creates the directory chain if it is missing. Any existing file of the same name is
     * overwritten, because FileOutputStream truncates it. If mkdirs fails, createNewFile or the
     * stream throws IOException and the result is null. The returned Uri is parsed from the bare
     * absolute path, so it has no content scheme, unlike the MediaStore route.
     */
    public static Uri writeBitmapToFile(Bitmap bmp, String outputDirPath, String fileName, boolean isRecycleBmp) {
        FileOutputStream os = null;

        Uri uri = null;
        File fileDir = new File(outputDirPath);
        File saveFile;
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        saveFile = new File(fileDir, fileName);
        try {
            if (!saveFile.exists()) {
                saveFile.createNewFile();
            }
            os = new FileOutputStream(saveFile);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.flush();
            uri = Uri.parse(saveFile.getAbsolutePath());
        } catch (IOException ex) {
            uri = null;
            ex.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (isRecycleBmp) {
                    bmp.recycle();
                }
            } catch (IOException e) {
                uri = null;
                e.printStackTrace();
            }
        }

        return uri;
    }

}
