// Stand-in for the Aliyun live pusher (Aliyun's own repository, not served): who picks the bitrates.
package com.alivc.live.pusher;

public enum AlivcQualityModeEnum {
    QM_CUSTOM
}
