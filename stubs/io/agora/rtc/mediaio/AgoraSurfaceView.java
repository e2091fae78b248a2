// Stand-in for Agora RTC 3.x (native engine): a SurfaceView sink that keeps its EGL context and formats; nothing is drawn here.
package io.agora.rtc.mediaio;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.gl.EglBase;

public class AgoraSurfaceView extends SurfaceView implements IVideoSink {
    private EglBase.Context sharedContext;
    private MediaIO.BufferType bufferType;
    private MediaIO.PixelFormat pixelFormat;

    public AgoraSurfaceView(Context context) {
        super(context);
    }

    public void init(EglBase.Context sharedContext) {
        this.sharedContext = sharedContext;
    }

    public void setBufferType(MediaIO.BufferType bufferType) {
        this.bufferType = bufferType;
    }

    public void setPixelFormat(MediaIO.PixelFormat pixelFormat) {
        this.pixelFormat = pixelFormat;
    }
}
