/*
 * Mirrors or rotates frames laid out as a full-size Y plane followed by interleaved chroma pairs
 * at half resolution in both directions. flipNv21Rows works in place and returns its input, while
 * rotateYuvBuffer fills a new array.
 */
package com.brirovio.app.util;

/**
 * Yuv数据处理工具类
 */

public class YuvUtils {
    // 翻转Y、UV部分的行
    public static byte[] flipNv21Rows(byte[] input, int width, int height) {

        // Flip Y:
        int temp = 0;
        int start = 0;
        int end = 0;

        // Mirrors each Y row in place by swapping bytes from both ends toward the middle.
        for (int y = 0; y < height; y++) {
            start = y * width;
            end = (y + 1) * width;

            for (int begin = start, finish = end - 1; begin < finish; begin ++, finish --) {
                temp = input[begin];
                input[begin] = input[finish];
                input[finish] = (byte) temp;
            }
        }
        // Flip U,V:
        // Pixels drop to half are the UV data
        int u = width * height;
        // Each chroma row is width bytes of pairs. Both indices move two bytes per iteration, so
        // whole pairs swap and keep their byte order. Example: for width 4, bytes 0 and 2 swap,
        // then bytes 1 and 3.
        for (int y = 0; y < height / 2; y++) {
            final int rowOffset = y * width;
            for (int next = rowOffset + u, last = rowOffset + u + width - 2; next < last; next++, last--) {
                temp = input[next];
                input[next] = input[last];
                input[last] = (byte) temp;
                next++;
                last--;
                temp = input[next];
                input[next] = input[last + 2];
                input[last + 2] = (byte) temp;
            }
        }

        return input;
    }

    // input : nv21 or nv12
    public static byte[] rotateYuvBuffer(byte[] nv21, int width, int height) {
        // Copies the Y plane and then the chroma pairs back to front, keeping each pair's byte
        // order, which turns the frame 180 degrees. The input array is not modified.
        int s = width * height * 3 / 2;
        byte[] temp = new byte[s];

        int index = 0;

        for (int i = width * height - 1; i >= 0; i--) {
            temp[index++] = nv21[i];
        }

        for (int i = (s - 1); i >= width * height; i -= 2) {
            temp[index++] = nv21[i - 1];
            temp[index++] = nv21[i];
        }

        return temp;
    }
}
