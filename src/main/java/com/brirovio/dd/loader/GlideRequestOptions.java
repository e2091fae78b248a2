package com.brirovio.dd.loader;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.oOO00;

/**
 * Every override only casts the base result so chained calls keep the GlideRequestOptions type.
 * The casts hold only while the base methods return this instance or a copy of the same runtime
 * class. The methods are final, so subclasses cannot change this.
 */
public final class GlideRequestOptions extends com.bumptech.glide.O00oO.oO0O implements Cloneable {

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions o0(@NonNull com.bumptech.glide.O00oO.oO0O other) {
        return (GlideRequestOptions) super.o0(other);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions z(@NonNull oOO00<Bitmap> transformation) {
        return (GlideRequestOptions) super.z(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions D(boolean isRequired) {
        return (GlideRequestOptions) super.D(isRequired);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions oO0() {
        return (GlideRequestOptions) super.oO0();
    }

    @Override
    @NonNull
    public final GlideRequestOptions o0O() {
        return (GlideRequestOptions) super.o0O();
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions oO0O() {
        return (GlideRequestOptions) super.oO0O();
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions OO0o(@NonNull com.bumptech.glide.load.o0O format) {
        return (GlideRequestOptions) super.OO0o(format);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions r(@NonNull com.bumptech.glide.o00OO priority) {
        return (GlideRequestOptions) super.r(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions oOO0(@NonNull com.bumptech.glide.load.engine.o00OO strategy) {
        return (GlideRequestOptions) super.oOO0(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions y(boolean skip) {
        return (GlideRequestOptions) super.y(skip);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions i() {
        return (GlideRequestOptions) super.i();
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions j() {
        return (GlideRequestOptions) super.j();
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions k() {
        return (GlideRequestOptions) super.k();
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions Oo0(@NonNull Class<?> clazz) {
        return (GlideRequestOptions) super.Oo0(clazz);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions Oo0O(@NonNull com.bumptech.glide.load.O0Oo0.d.oO0O0 strategy) {
        return (GlideRequestOptions) super.Oo0O(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions p(int width, int height) {
        // width and height are passed unchanged to the base method.
        return (GlideRequestOptions) super.p(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions n(int size) {
        return (GlideRequestOptions) super.n(size);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions v(@NonNull com.bumptech.glide.load.oOO0 key) {
        return (GlideRequestOptions) super.v(key);
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> GlideRequestOptions u(@NonNull com.bumptech.glide.load.o0O0O<T> option, @NonNull T value) {
        return (GlideRequestOptions) super.u(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions OoO0(@DrawableRes int drawableId) {
        return (GlideRequestOptions) super.OoO0(drawableId);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions q(@DrawableRes int drawableId) {
        return (GlideRequestOptions) super.q(drawableId);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions x(@FloatRange(from = 0, to = 1) float thumbnailRequest) {
        // The annotation limits thumbnailRequest to the range 0 to 1 inclusive.
        return (GlideRequestOptions) super.x(thumbnailRequest);
    }

    @Override
    @NonNull
    public final GlideRequestOptions h() {
        // Unlike the other overrides, the base result is discarded and this instance is returned,
        // so no cast is needed.
        super.h();
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions O0Oo() {
        return (GlideRequestOptions) super.O0Oo();
    }

    @CheckResult
    @Override
    public final GlideRequestOptions clone() {
        // The base clone keeps the runtime class, which makes this cast valid.
        return (GlideRequestOptions) super.clone();
    }
}
