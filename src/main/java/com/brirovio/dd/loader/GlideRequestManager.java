package com.brirovio.dd.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.manager.oOO00;
import com.bumptech.glide.oO00O;

/**
 * Each override narrows the return type to GlideRequest so chained calls keep the app's typed
 * request. oOO0 below builds GlideRequest instances, and the casts depend on the base class
 * producing its requests that way.
 */
public class GlideRequestManager extends oO00O {

    public GlideRequestManager(@NonNull com.bumptech.glide.oO0O glide, @NonNull com.bumptech.glide.manager.o0O0O lifecycle, @NonNull oOO00 treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> O0Oo() {
        return (GlideRequest<Drawable>) super.O0Oo();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Bitmap> O0oO() {
        return (GlideRequest<Bitmap>) super.O0oO();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<com.bumptech.glide.load.O0Oo0.h.oO0_2> Oo0O() {
        return (GlideRequest<com.bumptech.glide.load.O0Oo0.h.oO0_2>) super.Oo0O();
    }

    @Override
    protected void oOO00(@NonNull com.bumptech.glide.O00oO.oO0O requestOptions) {
        // Plain options are copied into a new GlideRequestOptions through o0. Stored options are
        // therefore always this subclass, and existing instances pass through unchanged.
        if (requestOptions instanceof GlideRequestOptions) {
            super.oOO00(requestOptions);
        } else {
            super.oOO00(new GlideRequestOptions().o0(requestOptions));
        }
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> o00OO(@Nullable String string) {
        return (GlideRequest<Drawable>) super.o00OO(string);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> o0O0O(@Nullable Object model) {
        return (GlideRequest<Drawable>) super.o0O0O(model);
    }

    @NonNull
    @CheckResult
    @Override
    public <ResourceType> GlideRequest<ResourceType> oOO0(@NonNull Class<ResourceType> resourceClass) {
        // o0 and o0O are inherited fields, passed through unchanged.
        return new GlideRequest<>(o0, this, resourceClass, o0O);
    }
}
