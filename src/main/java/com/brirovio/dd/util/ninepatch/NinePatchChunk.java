package com.brirovio.dd.util.ninepatch;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The padding of a compiled nine-patch chunk (Bitmap.getNinePatchChunk()), read from the
 * framework's Res_png_9patch layout, for building a NinePatchDrawable.
 */
public class NinePatchChunk {
    private final Rect padding;

    private NinePatchChunk(Rect padding) {
        this.padding = padding;
    }

    public Rect getPadding() {
        return padding;
    }

    public static NinePatchChunk parse(byte[] chunk) {
        ByteBuffer buffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
        // Skips the deserialized flag, the three counts and the x and y div offsets.
        buffer.position(12);
        int left = buffer.getInt();
        int right = buffer.getInt();
        int top = buffer.getInt();
        int bottom = buffer.getInt();
        return new NinePatchChunk(new Rect(left, top, right, bottom));
    }
}
