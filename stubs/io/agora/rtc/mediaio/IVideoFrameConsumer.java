// Stand-in for Agora RTC 3.x (native engine): the engine side that a custom video source hands frames to.
package io.agora.rtc.mediaio;

public interface IVideoFrameConsumer {
    void consumeTextureFrame(int textureId, int format, int width, int height, int rotation, long timestampMs, float[] matrix);
}
