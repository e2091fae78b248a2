// Stand-in for AndroidAutoSize (not served): the screen size, the system density and the design size from the app manifest.
package me.jessyan.autosize;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

public class AutoSizeConfig {
    private static final String KEY_DESIGN_WIDTH_IN_DP = "design_width_in_dp";
    private static volatile AutoSizeConfig instance;

    private final DisplayMetrics initMetrics = Resources.getSystem().getDisplayMetrics();
    private int designWidthInDp = -1;

    public static AutoSizeConfig getInstance() {
        if (instance == null) {
            synchronized (AutoSizeConfig.class) {
                if (instance == null) {
                    instance = new AutoSizeConfig();
                }
            }
        }
        return instance;
    }

    public int getScreenWidth() {
        return initMetrics.widthPixels;
    }

    public int getScreenHeight() {
        return initMetrics.heightPixels;
    }

    public float getInitDensity() {
        return initMetrics.density;
    }

    public float getInitScaledDensity() {
        return initMetrics.scaledDensity;
    }

    /**
     * Read once from the application's manifest meta-data, as the library does at start-up.
     */
    public int getDesignWidthInDp() {
        // This is read on the first call through ActivityThread. The library reads it in init,
        // where it also reads design_height_in_dp, which this stub does not read.
        if (designWidthInDp < 0) {
            designWidthInDp = 0;
            try {
                Application application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                ApplicationInfo info = application.getPackageManager()
                        .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                if (metaData != null) {
                    designWidthInDp = metaData.getInt(KEY_DESIGN_WIDTH_IN_DP);
                }
            } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
                designWidthInDp = 0;
            }
        }
        if (designWidthInDp <= 0) {
            throw new IllegalArgumentException("you must set " + KEY_DESIGN_WIDTH_IN_DP + " in your AndroidManifest file");
        }
        return designWidthInDp;
    }
}
