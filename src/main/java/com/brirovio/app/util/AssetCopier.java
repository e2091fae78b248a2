package com.brirovio.app.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopier {


    /**
     * Copies assetDir to destDir/assetDir, going down into folders. An asset with no children is
     * treated as a file. Errors are only logged, so a copy can stop part way.
     */
    public static void copyAssets(Context context, String assetDir, String destDir) {
        try {
            String[] children = context.getAssets().list(assetDir);
            if (children == null || children.length <= 0) {
                String destFile = destDir + File.separator + assetDir;
                OutputStream os = new FileOutputStream(destFile);
                // 文件，直接复制
                InputStream inputStream = context.getAssets().open(assetDir);
                byte[] buffer = new byte[8192];
                int length = inputStream.read(buffer);
                // read returns -1 at the end of the stream, which stops the loop.
                while (length > 0) {
                    os.write(buffer, 0, length);
                    length = inputStream.read(buffer);
                }
                os.flush();
                inputStream.close();
                os.close();
                Logger2.logDebug("AssetCopier", String.format("Copy assets: %s to %s", assetDir, destFile));
            } else {
                // 目录，先创建目标目录
                File dir = new File(destDir + File.separator + assetDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                for (String s : children) {
                    // 判断是否已复制过该文件
                    File file = new File(destDir + File.separator + assetDir + File.separator + s);
                    // Files already present are skipped, never overwritten. Folders are always
                    // entered so their contents get checked.
                    if (!file.exists() || file.isDirectory()) {
                        copyAssets(context, assetDir + File.separator + s, destDir);
                    } else {
                        Logger2.logDebug("AssetCopier", String.format("Don't need to copy assets %s because it had copied to %s", s, file.getAbsoluteFile()));
                    }
                }
            }
        } catch (IOException e) {
            Logger2.logError("AssetCopier", "Copy assets failed: " + e.getMessage());
        }
    }

}
