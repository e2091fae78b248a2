package com.brirovio.app.util;

import android.hardware.Camera;

/**
 * The local user's camera: live screens start on the front camera.
 */
public class CurrentUser {

    public static int getCameraId() {
        return Camera.CameraInfo.CAMERA_FACING_FRONT;
    }
}
