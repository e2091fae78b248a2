/*
 * Builds named folders for the app's files. Each public getter picks a folder name and either
 * MainApplication's files dir or its cache dir. dir then creates that folder and returns its
 * absolute path. Every call touches the file system again.
 */
package com.brirovio.dd.storage;

import com.brirovio.dd.MainApplication;

import java.io.File;

/**
 * The app's folders for downloaded and generated files. Persistent downloads live under the files
 * dir, caches under the cache dir. Each getter creates its folder and returns its absolute path.
 */
public class AppDirs {

    private static String dir(File root, String name) {
        File dir = new File(root, name);
        // mkdirs also creates missing parents and leaves an existing folder as it is.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    private static String filesDir(String name) {
        return dir(MainApplication.getInstance().getFilesDir(), name);
    }

    private static String cacheDir(String name) {
        // Unlike folders under the files dir, the system may empty cache folders when storage runs
        // low.
        return dir(MainApplication.getInstance().getCacheDir(), name);
    }

    public static String getCrashLogDir() {
        return filesDir("crash");
    }

    public static String getResourceDir() {
        return filesDir("resource");
    }

    public static String getEffectDir() {
        return filesDir("effect");
    }

    public static String getFreeGiftPath() {
        return filesDir("free_gift");
    }

    public static String getSpecialIdPath() {
        return filesDir("special_id");
    }

    public static String getBubbleCachePath() {
        return cacheDir("bubble");
    }

    public static String getSkinCachePath() {
        return cacheDir("skin");
    }

    public static String getRedPackSkinCachePath() {
        return cacheDir("skin_rp");
    }

    public static String getSplashAdCachePath() {
        return cacheDir("splash_ad");
    }

    public static String getShareImageCachePath() {
        return cacheDir("share_image");
    }

    public static String getGiftAnimCachePath() {
        return cacheDir("gift_anim");
    }

    public static String getSLAnimCachePath() {
        return cacheDir("sl_anim");
    }

    public static String getCustomerTitleDir() {
        return cacheDir("customer_title");
    }
}
