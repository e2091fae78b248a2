package com.brirovio.dd.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.l.oO00O;

/**
 * Glide module whose o0O hook installs the app's default request options and sizes the pool and
 * caches built by the builder.
 */
public class MainGlideModule extends com.bumptech.glide.O0Oo0.o0OO {

    private int memoryCacheSize(Context context) {
        com.bumptech.glide.load.engine.m.oO0O0.o0 calculator = new com.bumptech.glide.load.engine.m.oO0O0.o0(context);
        calculator.o0O(1.0F);
        return calculator.o0().o0O();
    }

    /**
     * Same calculator as memoryCacheSize, but the factor 2.0 goes to oO0 instead of 1.0 to o0O;
     * both read the size the same way.
     */
    private int bitmapPoolSize(Context context) {
        com.bumptech.glide.load.engine.m.oO0O0.o0 calculator = new com.bumptech.glide.load.engine.m.oO0O0.o0(context);
        calculator.oO0(2.0F); // 扩大2倍
        return calculator.o0().o0O();
    }

    @NonNull
    private com.bumptech.glide.O00oO.oO0O createRequestOptions() {
        com.bumptech.glide.O00oO.oO0O requestOptions = new com.bumptech.glide.O00oO.oO0O();
        // RGB_565 stores 2 bytes per pixel against 4 for ARGB_8888 and has no alpha channel. This
        // applies to every request unless a call overrides it.
        requestOptions.OO0o(com.bumptech.glide.load.o0O.PREFER_RGB_565);
        requestOptions.oO0O();
        return requestOptions;
    }

    @Override
    public void o0O(@NonNull Context context, @NonNull com.bumptech.glide.oOO0 builder) {
        builder.oO0(createRequestOptions());
        builder.Oo0(new com.bumptech.glide.load.engine.m.o0O0O(bitmapPoolSize(context)));
        builder.o0O(new oO00O(memoryCacheSize(context)));
        // 100*1024*1024 = 104,857,600.
        builder.O0o(new com.bumptech.glide.load.engine.m.oOO0(context, 100*1024*1024));
    }
}
