// Stand-in for Agora RTC 3.x (native engine): buffer, pixel, capture and content kinds of custom video sources and sinks.
package io.agora.rtc.mediaio;

/**
 * BufferType lacks BYTE_BUFFER and PixelFormat lacks I420, NV21 and RGBA, which Agora's enums
 * have.
 */
public class MediaIO {
    public enum BufferType {
        BYTE_ARRAY(2),
        TEXTURE(3);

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

    public enum CaptureType {
        UNKNOWN(0),
        CAMERA(1),
        SCREEN(2);

        final int value;

        CaptureType(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }

    public enum ContentHint {
        NONE(0),
        MOTION(1),
        DETAIL(2);

        final int value;

        ContentHint(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }
}
