/*
 * Abstract base for a texture-based video source for the engine. The constructor builds a
 * TextureCamera on the given EGL context, sizes its SurfaceTexture buffer to width by height and
 * registers itself as the frame listener. The engine's onInitialize, onStart, onStop and onDispose
 * calls store the frame consumer weakly and delegate to the four subclass hooks, while
 * startCapture and stopCapture drive the camera separately.
 */
package com.brirovio.dd.rtc.texture;

import android.graphics.SurfaceTexture;

import io.agora.rtc.gl.EglBase;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.mediaio.MediaIO;

import java.lang.ref.WeakReference;

public abstract class TextureVideoSource implements IVideoSource, TextureCamera.FrameAvailableListener {

    protected TextureCamera textureCamera;
    protected WeakReference<IVideoFrameConsumer> consumerRef;
    protected int width;
    protected int height;

    public TextureVideoSource(EglBase.Context eglContext, int width, int height) {
        this.width = width;
        this.height = height;
        MediaIO.PixelFormat.TEXTURE_OES.intValue();
        textureCamera = TextureCamera.create("TexCam", eglContext);
        textureCamera.getSurfaceTexture().setDefaultBufferSize(width, height);
        textureCamera.setFrameListener(this);
    }

    @Override
    public int getBufferType() {
        return MediaIO.BufferType.TEXTURE.intValue();
    }

    public EglBase.Context getEglContext() {
        return textureCamera.getEglContext();
    }

    public SurfaceTexture getSurfaceTexture() {
        return textureCamera.getSurfaceTexture();
    }

    public void startCapture() {
        textureCamera.start();
    }

    public void stopCapture() {
        textureCamera.stop();
    }

    protected abstract boolean onInitializeSource();

    protected abstract boolean onStartSource();

    protected abstract void onStopSource();

    protected abstract void onDisposeSource();

    @Override
    public void onDispose() {
        // Clearing the consumer first means onDisposeSource already sees a null consumerRef.
        consumerRef = null;
        onDisposeSource();
        // Releases the camera, which this class creates only in the constructor.
        textureCamera.release();
    }

    @Override
    public boolean onInitialize(IVideoFrameConsumer iVideoFrameConsumer) {
        // Held weakly so this source does not keep the consumer alive; subclasses must check get()
        // for null before using it.
        this.consumerRef = new WeakReference<>(iVideoFrameConsumer);
        return onInitializeSource();
    }

    @Override
    public boolean onStart() {
        return onStartSource();
    }

    @Override
    public void onStop() {
        onStopSource();
    }

    @Override
    public void onTextureFrameAvailable(int oesTextureId, float[] transformMatrix, long timestampNs) {
        // The base handler returns each frame to the camera without giving it to the consumer; a
        // subclass that delivers frames overrides this.
        textureCamera.returnFrame();
    }
}
