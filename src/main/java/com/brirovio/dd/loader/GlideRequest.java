package com.brirovio.dd.loader;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.oO00O;

/**
 * The overrides narrow the return type to GlideRequest so chained calls keep this type. Each one
 * delegates to super and returns this.
 */
public class GlideRequest<TranscodeType> extends com.bumptech.glide.oO0O0<TranscodeType> implements Cloneable {

	GlideRequest(@NonNull com.bumptech.glide.oO0O glide, @NonNull oO00O requestManager,
			@NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequest<TranscodeType> OOo0(
			@Nullable String url) {
		super.OOo0(url);
		return this;
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequest<TranscodeType> OO0o(
			@Nullable Object model) {
		super.OO0o(model);
		return this;
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequest<TranscodeType> o0(
			@NonNull com.bumptech.glide.O00oO.oO0O transitionOptions) {
		super.o0(transitionOptions);
		return this;
	}

	@Override
	@CheckResult
	public GlideRequest<TranscodeType> clone() {
		// The unchecked cast relies on the superclass clone keeping the runtime class.
		return (GlideRequest<TranscodeType>) super.clone();
	}
}
