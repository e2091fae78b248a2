/*
 * Drives an android.hardware.Camera preview as the engine's texture source. startCapture and
 * stopCapture flip the capturing flag under the object's lock and start or stop the
 * TextureCamera's frame delivery. They then run openCamera or closeCamera on the GL thread and
 * block until it finishes. The camera writes each preview both into the surface texture and into
 * an NV21 byte buffer. onTextureFrameAvailable pairs the latest buffer with the OES texture, lets
 * the listener process it, and passes the result with the camera's rotation to the engine's
 * consumer.
 */
package com.brirovio.dd.rtc.texture;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;

import com.brirovio.app.util.CurrentUser;
import com.brirovio.app.util.Logger2;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.MediaIO;

/**
 * The camera as the RTC engine's video source. The camera previews into the TextureCamera's
 * surface texture; each frame goes through the listener (beauty processing, which may return a
 * new 2D texture) and then to the engine. The camera is opened, used and closed on the GL thread,
 * where the listener is called too. Capture starts on CurrentUser's camera.
 */
public class TextureCapturer extends TextureVideoSource {
    private static final String TAG = "TextureCapturer";

    private CapturerListener listener;
    private Camera camera;
    /**
     * Taken from CurrentUser when the capturer is built; switchCamera flips it, and openCamera
     * passes it to Camera.open.
     */
    private int cameraId = CurrentUser.getCameraId();
    /**
     * Sensor orientation in degrees from CameraInfo, sent as each frame's rotation.
     */
    private int rotation;
    private int previewWidth;
    private int previewHeight;
    /**
     * The single preview buffer handed to the camera; null until the first preview callback and
     * again after closeCamera.
     */
    private byte[] frameData;
    private boolean capturing;
    /**
     * Set after each successful open, including the reopen in switchCamera, so the listener hears
     * started and resized once per opened camera.
     */
    private boolean firstFrame;

    public TextureCapturer(Context context, int width, int height) {
        super(null, width, height);
    }

    public void setListener(CapturerListener listener) {
        this.listener = listener;
    }

    /**
     * The facing of the camera in use: Camera.CameraInfo.CAMERA_FACING_BACK (0) or
     * CAMERA_FACING_FRONT (1).
     */
    public int getCameraId() {
        return cameraId;
    }

    @Override
    public synchronized void startCapture() {
        if (capturing) {
            return;
        }
        capturing = true;
        // Frame delivery is switched on before the camera opens, so the first preview frames reach
        // onTextureFrameAvailable.
        textureCamera.start();
        runOnGlThread(this::openCamera);
    }

    /**
     * Closes the camera; the surface texture stays for a later startCapture.
     */
    @Override
    public synchronized void stopCapture() {
        if (!capturing) {
            return;
        }
        capturing = false;
        textureCamera.stop();
        runOnGlThread(() -> {
            closeCamera();
            if (listener != null) {
                listener.onCapturerStopped();
            }
        });
    }

    public synchronized void switchCamera() {
        cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        // When not capturing, only the id changes; the next startCapture opens that camera.
        if (capturing) {
            runOnGlThread(() -> {
                closeCamera();
                openCamera();
            });
        }
    }

    public void release() {
        // The camera is closed on the GL thread, which must still be running, so this comes before
        // the helper is released.
        stopCapture();
        textureCamera.release();
    }

    /**
     * Runs task on the GL thread and waits for it. Does nothing once that thread has ended.
     */
    private void runOnGlThread(Runnable task) {
        // The latch blocks the caller until the task has run, so the camera state is settled when
        // start, stop or switch returns.
        CountDownLatch done = new CountDownLatch(1);
        boolean posted = textureCamera.getHandler().post(() -> {
            task.run();
            done.countDown();
        });
        // Handler.post returns false when the looper is quitting; returning here keeps the caller
        // from waiting on a task that will never run.
        if (!posted) {
            return;
        }
        try {
            done.await();
        } catch (InterruptedException e) {
            // On interrupt the flag is restored and the method returns without waiting for the
            // task.
            Thread.currentThread().interrupt();
        }
    }

    private void openCamera() {
        try {
            // Any failure here, from a camera that cannot open to an empty size list, is logged
            // and undone by closeCamera; capturing stays true and firstFrame stays unset.
            camera = Camera.open(cameraId);
            Camera.Parameters params = camera.getParameters();
            Camera.Size size = choosePreviewSize(params.getSupportedPreviewSizes());
            previewWidth = size.width;
            previewHeight = size.height;
            params.setPreviewSize(previewWidth, previewHeight);
            params.setPreviewFormat(ImageFormat.NV21);
            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(params);

            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            rotation = info.orientation;

            // The surface texture's buffers are sized to the preview, so the OES texture and the
            // NV21 data describe the same frame size.
            getSurfaceTexture().setDefaultBufferSize(previewWidth, previewHeight);
            // NV21 takes 12 bits per pixel: a full Y plane plus a quarter-size interleaved VU
            // plane. So 1280x720 needs 921600 * 3 / 2 = 1382400 bytes.
            camera.addCallbackBuffer(new byte[previewWidth * previewHeight * 3 / 2]);
            camera.setPreviewCallbackWithBuffer((data, cam) -> {
                // The buffer goes straight back to the camera and is refilled in place, so
                // frameData keeps pointing at that one array.
                frameData = data;
                cam.addCallbackBuffer(data);
            });
            camera.setPreviewTexture(getSurfaceTexture());
            camera.startPreview();
            firstFrame = true;
        } catch (IOException | RuntimeException e) {
            Logger2.logError(TAG, "openCamera " + cameraId + ": " + e.getMessage());
            closeCamera();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared before stopping, so no buffer is delivered while the camera
            // is being released.
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // Clearing frameData makes onTextureFrameAvailable skip the listener until the next camera
        // delivers data.
        frameData = null;
    }

    /**
     * The supported size nearest to the requested width and height.
     */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        // Ranks sizes by the sum of the width and height differences from the requested size, and
        // keeps the earlier size on ties. For a 1280x720 request, 1920x1080 scores 1000, 960x540
        // scores 500 and 1280x960 scores 240, so 1280x960 wins. An empty list throws, and
        // openCamera catches that.
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (Math.abs(size.width - width) + Math.abs(size.height - height)
                    < Math.abs(best.width - width) + Math.abs(best.height - height)) {
                best = size;
            }
        }
        return best;
    }

    @Override
    public void onTextureFrameAvailable(int oesTextureId, float[] transformMatrix, long timestampNs) {
        // Notified on the first frame after an open rather than in openCamera, so the size is
        // reported once frames are actually flowing.
        if (listener != null && firstFrame) {
            firstFrame = false;
            listener.onCapturerStarted();
            listener.onCapturerResized(previewWidth, previewHeight);
        }
        int texture = oesTextureId;
        // Without NV21 data, the listener is skipped and the camera's OES texture goes out
        // unchanged.
        if (listener != null && frameData != null) {
            texture = listener.onFrame(oesTextureId, frameData, previewWidth, previewHeight);
        }
        // An unprocessed frame is still the camera's OES texture.
        int format = texture == oesTextureId ? MediaIO.PixelFormat.TEXTURE_OES.intValue()
                : MediaIO.PixelFormat.TEXTURE_2D.intValue();
        // Without a consumer, whether the reference is null or empty, the frame is dropped.
        IVideoFrameConsumer consumer = consumerRef == null ? null : consumerRef.get();
        if (consumer != null) {
            consumer.consumeTextureFrame(texture, format, previewWidth, previewHeight, rotation,
                    System.currentTimeMillis(), transformMatrix);
        }
        // Runs on every path, with or without a consumer, handing the frame back to the
        // TextureCamera.
        textureCamera.returnFrame();
    }

    @Override
    protected boolean onInitializeSource() {
        return true;
    }

    @Override
    protected boolean onStartSource() {
        // Returns true even when the camera fails to open, since openCamera only logs.
        startCapture();
        return true;
    }

    @Override
    protected void onStopSource() {
        stopCapture();
    }

    @Override
    protected void onDisposeSource() {
    }

    public int getCaptureType() {
        return MediaIO.CaptureType.CAMERA.intValue();
    }

    public int getContentHint() {
        return MediaIO.ContentHint.NONE.intValue();
    }

    public interface CapturerListener {
        /**
         * Returns the texture to send: the processed one, or texture itself.
         */
        int onFrame(int texture, byte[] data, int width, int height);

        void onCapturerStarted();

        void onCapturerStopped();

        void onCapturerResized(int width, int height);
    }
}
