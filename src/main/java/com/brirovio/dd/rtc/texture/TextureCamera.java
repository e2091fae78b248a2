/*
 * Wraps Agora's SurfaceTextureHelper so the capturer sees a single frame callback carrying only a
 * texture id, a transform and a timestamp. create builds the helper, with its GL thread and
 * surface texture, sharing the given EGL context. start forwards the helper's frames to the
 * listener, stop halts that forwarding, and release disposes of the helper. The listener is called
 * without a null check, so set it before start.
 */
package com.brirovio.dd.rtc.texture;

import android.graphics.SurfaceTexture;
import android.os.Handler;

import io.agora.rtc.gl.EglBase;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.mediaio.SurfaceTextureHelper;

/**
 * A SurfaceTexture with its own GL thread (Agora's SurfaceTextureHelper). While started, each frame
 * drawn into it reaches the frame listener as an OES texture on that thread; the listener hands it
 * back with returnFrame.
 */
public class TextureCamera {
    private final SurfaceTextureHelper helper;
    private FrameAvailableListener listener;

    private TextureCamera(SurfaceTextureHelper helper) {
        this.helper = helper;
    }

    public static TextureCamera create(String threadName, EglBase.Context sharedContext) {
        return new TextureCamera(SurfaceTextureHelper.create(threadName, sharedContext));
    }

    public EglBase.Context getEglContext() {
        return helper.getEglContext();
    }

    public SurfaceTexture getSurfaceTexture() {
        return helper.getSurfaceTexture();
    }

    /**
     * The handler of the GL thread.
     */
    public Handler getHandler() {
        return helper.getHandler();
    }

    public void setFrameListener(FrameAvailableListener listener) {
        this.listener = listener;
    }

    public void start() {
        helper.startListening(new SurfaceTextureHelper.OnTextureFrameAvailableListener() {
            @Override
            public void onTextureFrameAvailable(int oesTextureId, float[] transformMatrix, long timestampNs) {
                listener.onTextureFrameAvailable(oesTextureId, transformMatrix, timestampNs);
            }

            @Override
            public void onTextureFrameAvailable(int textureId, MediaIO.PixelFormat format, float[] transformMatrix, long timestampNs) {
                // The pixel-format variant feeds the same callback, and its format is dropped, so
                // the listener cannot use it to tell texture kinds apart.
                listener.onTextureFrameAvailable(textureId, transformMatrix, timestampNs);
            }
        });
    }

    public void stop() {
        helper.stopListening();
    }

    public void returnFrame() {
        // Hands the current frame back to the helper; each delivered frame needs this before the
        // helper moves on.
        helper.returnTextureFrame();
    }

    public void release() {
        helper.dispose();
    }

    public interface FrameAvailableListener {
        void onTextureFrameAvailable(int oesTextureId, float[] transformMatrix, long timestampNs);
    }
}
