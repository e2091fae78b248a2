/*
 * Returns the absolute path of agora-rtc.log inside a log directory that is created when missing.
 * On Android Q and later the directory is under the app's external Documents files directory; on
 * older versions it is a package-named folder at the external storage root. An empty string means
 * the directory could not be made.
 */
package com.brirovio.app.rtc;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class RtcLogPaths {

    public static String getLogFilePath(Context context) {
        File fileDirs = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            fileDirs = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "log");
        } else {
            String externalLogPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getPackageName() + File.separator + "log";
            fileDirs = new File(externalLogPath);
            if (!fileDirs.exists()) {
                // mkdirs also creates any missing parent levels.
                if (!fileDirs.mkdirs()) {
                    return "";
                }
            }
        }
        if (fileDirs != null) {
            if (!fileDirs.exists()) {
                if (!fileDirs.mkdir()) {
                    return "";
                }
            }
        }
        // Only the path is built; the log file itself is not created here.
        File file = new File(fileDirs, "agora-rtc.log");
        return file.getAbsolutePath();
    }
}
