// Stand-in for the Aliyun live pusher (Aliyun's own repository, not served): key frame intervals in seconds.
package com.alivc.live.pusher;

public enum AlivcVideoEncodeGopEnum {
    GOP_ONE, GOP_TWO, GOP_THREE, GOP_FOUR, GOP_FIVE
}
