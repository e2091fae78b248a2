/*
 * Names which corners RoundedCornersTransform rounds; its drawCorners maps each constant to one
 * radii array.
 */
package com.brirovio.dd.loader;

public enum CornerType {

	ALL,
	TOP,
	BOTTOM,
	LEFT,
	RIGHT,
	TOP_LEFT,
	TOP_RIGHT,
	BOTTOM_LEFT,
	BOTTOM_RIGHT,
	TOP_LEFT_BOTTOM_RIGHT,
	TOP_RIGHT_BOTTOM_LEFT,
	TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT,
	TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT
}
