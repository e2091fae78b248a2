/*
 * Holds three shared VideoEncoderConfiguration constants, the type that
 * LiveRtcEngine.setVideoEncoderConfig accepts. All three use 15 fps, 0 as the bitrate argument and
 * fixed-portrait orientation, and they differ only in their dimensions.
 */
package com.brirovio.app.rtc;

import io.agora.rtc.video.VideoEncoderConfiguration;

public class VideoEncoderPresets {

	public static final VideoEncoderConfiguration PORTRAIT_360X240 = new VideoEncoderConfiguration(
			new VideoEncoderConfiguration.VideoDimensions(360, 240),
			VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 0,
			VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);

	public static final VideoEncoderConfiguration GUEST_LIVE = new VideoEncoderConfiguration(
			new VideoEncoderConfiguration.VideoDimensions(200, 160),
			VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 0,
			VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);

	public static final VideoEncoderConfiguration WIDE_960X480 = new VideoEncoderConfiguration(
			new VideoEncoderConfiguration.VideoDimensions(960, 480),
			VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 0,
			VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);
}
