// Stand-in for Agora RTC 3.x (native engine): a SurfaceTexture with its own handler thread. With no GL context no frame ever becomes available.
package io.agora.rtc.mediaio;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;

import io.agora.rtc.gl.EglBase;

public class SurfaceTextureHelper {
    private final EglBase.Context eglContext;
    private final Handler handler;
    private final SurfaceTexture surfaceTexture = new SurfaceTexture(0);
    private OnTextureFrameAvailableListener listener;

    private SurfaceTextureHelper(EglBase.Context eglContext, Handler handler) {
        this.eglContext = eglContext;
        this.handler = handler;
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        HandlerThread thread = new HandlerThread(threadName);
        thread.start();
        return new SurfaceTextureHelper(sharedContext, new Handler(thread.getLooper()));
    }

    public EglBase.Context getEglContext() {
        return eglContext;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * The listener is only stored and never called in this stub, while Agora's helper calls it for
     * each arriving frame.
     */
    public void startListening(OnTextureFrameAvailableListener listener) {
        this.listener = listener;
    }

    public void stopListening() {
        listener = null;
    }

    /**
     * This is empty in this stub, while Agora's helper frees the texture for the next frame.
     */
    public void returnTextureFrame() {
    }

    public void dispose() {
        stopListening();
        surfaceTexture.release();
        handler.getLooper().quitSafely();
    }

    public interface OnTextureFrameAvailableListener {
        void onTextureFrameAvailable(int oesTextureId, float[] transformMatrix, long timestampNs);

        void onTextureFrameAvailable(int textureId, MediaIO.PixelFormat format, float[] transformMatrix, long timestampNs);
    }
}
