package com.brirovio.dd.vm;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;

import com.brirovio.dd.MainApplication;

/**
 * Whether the live room guide has been shown once, kept in the "guide" preferences file.
 */
public class GuideViewModel extends ViewModel {

    private static final String GUIDE_SHOWN = "guide_shown";

    private final SharedPreferences mPreferences =
            MainApplication.getInstance().getSharedPreferences("guide", Context.MODE_PRIVATE);

    public boolean isGuideShown() {
        return mPreferences.getBoolean(GUIDE_SHOWN, false);
    }

    public void markGuideShown() {
        mPreferences.edit().putBoolean(GUIDE_SHOWN, true).apply();
    }
}
