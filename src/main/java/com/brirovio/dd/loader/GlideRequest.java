/*
 * Extends Glide's RequestBuilder and redeclares load, apply and clone to return GlideRequest, so
 * chained calls keep this subtype. Each load and apply override forwards to the superclass and
 * then returns this. clone casts the superclass copy instead. The constructor is package-private.
 */
package com.brirovio.dd.loader;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestManager;

public class GlideRequest<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {

	GlideRequest(@NonNull com.bumptech.glide.Glide glide, @NonNull RequestManager requestManager,
			@NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequest<TranscodeType> load(
			@Nullable String url) {
		super.load(url);
		return this;
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequest<TranscodeType> load(
			@Nullable Object model) {
		super.load(model);
		return this;
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequest<TranscodeType> apply(
			@NonNull com.bumptech.glide.request.BaseRequestOptions<?> transitionOptions) {
		super.apply(transitionOptions);
		return this;
	}

	@Override
	@CheckResult
	public GlideRequest<TranscodeType> clone() {
		// The cast is unchecked and relies on the copy keeping this object's runtime class.
		return (GlideRequest<TranscodeType>) super.clone();
	}
}
