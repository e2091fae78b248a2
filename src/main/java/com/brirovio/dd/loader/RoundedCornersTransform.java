/*
 * A Glide bitmap transformation that first center-crops through its CenterCrop superclass. It then
 * paints the cropped bitmap through a BitmapShader, inside a rounded-rect path, into a pooled
 * ARGB_8888 bitmap of the same size. cornerType chooses which corners get the radius, which the
 * constructor converts from dp to pixels once. equals, hashCode and updateDiskCacheKey all derive
 * from radius and cornerType, so Glide's caches separate instances with different settings and
 * share results between equal ones.
 */
package com.brirovio.dd.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.brirovio.app.util.DimenUtils;

import java.security.MessageDigest;

public class RoundedCornersTransform extends com.bumptech.glide.load.resource.bitmap.CenterCrop {

	/**
	 * Every instance writes these same bytes to the digest, followed by its radius and cornerType.
	 */
	private static final byte[] ID = "com.dream.like.liteGlideRoundedCornersTransform.1".getBytes(
			com.bumptech.glide.load.Key.CHARSET);

	/**
	 * Held in pixels, not dp. equals and the cache key compare this converted value, so two dp
	 * inputs that convert to the same pixel count are equal.
	 */
	private int radius;

	private CornerType cornerType;

	public RoundedCornersTransform(int radius, CornerType cornerType) {
		this.radius = DimenUtils.dp2px(radius);
		this.cornerType = cornerType;
	}

	private void drawRoundRect(float[] radii, Canvas canvas, Paint paint, Path path, int width, int height) {
		// The rect spans the whole bitmap, so only the corners are cut away. roundCorners supplies
		// a fresh Path each time, so shapes do not accumulate between calls.
		path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
		canvas.drawPath(path, paint);
	}

	// Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left.
	private void drawCorners(Canvas canvas, Paint paint, Path path, int width, int height) {
		// A null cornerType throws NullPointerException here. Example with radius 12 and
		// TOP_LEFT_BOTTOM_RIGHT: the array is {12,12,0,0,12,12,0,0}, which rounds only the
		// top-left and bottom-right corners.
		switch(cornerType) {
			case ALL:
				drawRoundRect(new float[] {radius, radius, radius, radius, radius, radius, radius, radius}, canvas, paint, path, width, height);
				break;
			case TOP:
				drawRoundRect(new float[] {radius, radius, radius, radius, 0, 0, 0, 0}, canvas, paint, path, width, height);
				break;
			case BOTTOM:
				drawRoundRect(new float[] {0, 0, 0, 0, radius, radius, radius, radius}, canvas, paint, path, width, height);
				break;
			case LEFT:
				drawRoundRect(new float[] {radius, radius, 0, 0, 0, 0, radius, radius}, canvas, paint, path, width, height);
				break;
			case RIGHT:
				drawRoundRect(new float[] {0, 0, radius, radius, radius, radius, 0, 0}, canvas, paint, path, width, height);
				break;
			case TOP_LEFT:
				drawRoundRect(new float[] {radius, radius, 0, 0, 0, 0, 0, 0}, canvas, paint, path, width, height);
				break;
			case TOP_RIGHT:
				drawRoundRect(new float[] {0, 0, radius, radius, 0, 0, 0, 0}, canvas, paint, path, width, height);
				break;
			case BOTTOM_LEFT:
				drawRoundRect(new float[] {0, 0, 0, 0, 0, 0, radius, radius}, canvas, paint, path, width, height);
				break;
			case BOTTOM_RIGHT:
				drawRoundRect(new float[] {0, 0, 0, 0, radius, radius, 0, 0}, canvas, paint, path, width, height);
				break;
			case TOP_LEFT_BOTTOM_RIGHT:
				drawRoundRect(new float[] {radius, radius, 0, 0, radius, radius, 0, 0}, canvas, paint, path, width, height);
				break;
			case TOP_RIGHT_BOTTOM_LEFT:
				drawRoundRect(new float[] {0, 0, radius, radius, 0, 0, radius, radius}, canvas, paint, path, width, height);
				break;
			case TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT:
				drawRoundRect(new float[] {radius, radius, radius, radius, radius, radius, 0, 0}, canvas, paint, path, width, height);
				break;
			case TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT:
				drawRoundRect(new float[] {0, 0, radius, radius, radius, radius, radius, radius}, canvas, paint, path, width, height);
				break;
			// All thirteen constants have a case, so only a constant without one reaches this.
			default:
				throw new RuntimeException("RoundedCorners type not belong to CornerType");
		}
	}

	private Bitmap roundCorners(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap bmp) {
		// A null cropped input gives a null result.
		if (bmp == null) {
			return null;
		}

		int width = bmp.getWidth();
		int height = bmp.getHeight();

		// pool.get, unlike getDirty, returns a bitmap cleared to transparent, so pixels outside
		// the path stay transparent.
		Bitmap result = pool.get(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		// Source and result share one size and origin, so the shader maps pixels one to one.
		paint.setShader(new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		paint.setAntiAlias(true);

		Path path = new Path();

		drawCorners(canvas, paint, path, width, height);

		return result;
	}

	@Override
	public boolean equals(Object o) {
		// Two instances are equal when their radius and cornerType match.
		return o instanceof RoundedCornersTransform && ((RoundedCornersTransform) o).radius == radius
				&& ((RoundedCornersTransform) o).cornerType == cornerType;
	}

	@Override
	public int hashCode() {
		// A null cornerType adds 0, the same as ALL (ordinal 0), but equals still tells them
		// apart. The multiplications can overflow, and int overflow wraps as Java defines.
		return (-2140559002 + radius * 31) * 31 + (cornerType == null ? 0 : cornerType.ordinal());
	}

	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) {
		messageDigest.update(ID);
		// Example: radius 12 px with TOP appends the bytes of "12:TOP", since the enum prints its
		// name.
		messageDigest.update((radius + ":" + cornerType).getBytes(com.bumptech.glide.load.Key.CHARSET));
	}

	@Override
	protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth,
			int outHeight) {
		// The crop comes first, so the corners are rounded on the final-size bitmap and are not
		// rescaled afterwards.
		Bitmap result = super.transform(pool, toTransform, outWidth, outHeight);
		return roundCorners(pool, result);
	}

}
