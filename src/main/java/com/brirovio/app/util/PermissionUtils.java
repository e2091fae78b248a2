/*
 * Checks and requests runtime permissions and picks the storage permissions to ask for by SDK
 * level. Below Android M, where permissions are granted at install time, every permission counts
 * as held and no request is made.
 */
package com.brirovio.app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.Fragment;

public class PermissionUtils {
    public static boolean allGranted(int... grantResults) {
        // An empty array counts as not granted, unlike hasAllPermissions, where an empty array
        // passes.
        if (grantResults.length == 0) return false;

        for (int result:grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasAllPermissions(Context context, String[] permissions) {
        int result = 0;
        for (String permission:permissions) {
            if (hasPermission(context, permission)) {
                result++;
            }
        }

        // Every entry must be granted. An empty array gives 0 == 0 and therefore true.
        return permissions.length == result;
    }

    public static void requestActivityPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below M nothing is requested, so no result callback arrives from this call.
            activity.requestPermissions(permissions, requestCode);
        }
    }

    public static void requestFragmentPermissions(Fragment fragment, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fragment.requestPermissions(permissions, requestCode);
        }
    }

    public static String[] getLegacyStoragePermissions() {
        // Each call returns a new array, so a caller may modify it.
        return new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    public static String[] getStoragePermissions() {
        String[] storagePermissions=null;
        // From Android 13 the three media read permissions replace the storage pair.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            storagePermissions = getLegacyStoragePermissions();
        } else {
            storagePermissions = new String[] {
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
            };
        }

        return storagePermissions;
    }
}
