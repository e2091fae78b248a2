package com.brirovio.dd.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;

/**
 * Glide module whose applyOptions hook installs the app's default request options and sizes the pool and
 * caches built by the builder.
 */
public class MainGlideModule extends com.bumptech.glide.module.AppGlideModule {

    private int memoryCacheSize(Context context) {
        com.bumptech.glide.load.engine.cache.MemorySizeCalculator.Builder calculator = new com.bumptech.glide.load.engine.cache.MemorySizeCalculator.Builder(context);
        calculator.setMemoryCacheScreens(1.0F);
        return calculator.build().getMemoryCacheSize();
    }

    /**
     * Same calculator as memoryCacheSize, but the factor 2.0 goes to setBitmapPoolScreens instead
     * of 1.0 to setMemoryCacheScreens, and the result is read from getBitmapPoolSize.
     */
    private int bitmapPoolSize(Context context) {
        com.bumptech.glide.load.engine.cache.MemorySizeCalculator.Builder calculator = new com.bumptech.glide.load.engine.cache.MemorySizeCalculator.Builder(context);
        calculator.setBitmapPoolScreens(2.0F); // 扩大2倍
        return calculator.build().getBitmapPoolSize();
    }

    @NonNull
    private com.bumptech.glide.request.RequestOptions createRequestOptions() {
        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions();
        // RGB_565 stores 2 bytes per pixel against 4 for ARGB_8888 and has no alpha channel. This
        // applies to every request unless a call overrides it.
        requestOptions.format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565);
        requestOptions.disallowHardwareConfig();
        return requestOptions;
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull com.bumptech.glide.GlideBuilder builder) {
        builder.setDefaultRequestOptions(createRequestOptions());
        builder.setMemoryCache(new com.bumptech.glide.load.engine.cache.LruResourceCache(memoryCacheSize(context)));
        builder.setBitmapPool(new LruBitmapPool(bitmapPoolSize(context)));
        // 100*1024*1024 = 104,857,600.
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, 100*1024*1024));
    }
}
