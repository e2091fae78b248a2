package com.brirovio.app.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUriResolver {

    /**
     * A content Uri from the app's FileProvider (authority "{package}.fileprovider"), or null when
     * the file lies outside the provider's paths.
     */
    public static Uri getUriForFile(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
