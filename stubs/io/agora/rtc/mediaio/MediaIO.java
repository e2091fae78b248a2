// Stand-in for Agora RTC 3.x (native engine): buffer and pixel formats of custom video sources and sinks.
package io.agora.rtc.mediaio;

public class MediaIO {
    public enum BufferType {
        BYTE_ARRAY(2);

        final int value;

        BufferType(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }

    public enum PixelFormat {
        TEXTURE_2D(10),
        TEXTURE_OES(11);

        final int value;

        PixelFormat(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }
}
