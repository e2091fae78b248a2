// Stand-in for the Aliyun live pusher (Aliyun's own repository, not served): states of the preview surface.
package com.alivc.live.pusher;

public enum SurfaceStatus {
    UNINITED, CREATED, CHANGED, DESTROYED, RECREATED
}
