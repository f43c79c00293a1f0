package com.seltavex.zjyclapphoto.business.camera.util;

public class ImageUtil {

    /**
     * Output is the Y plane followed by interleaved V,U pairs (V first, as in NV21); only every
     * second row of U and V samples is copied.
     */
    public static void yuv422ToYuv420sp(byte[] yuv422y, byte[] yuv422u, byte[] yuv422v, byte[] yuv420sp, int width, int height) {
        int area = width * height;
        System.arraycopy(yuv422y, 0, yuv420sp, 0, yuv422y.length);
        int i1 = yuv422y.length;
        int i2 = yuv422u.length / 2;
        int i3 = yuv422v.length / 2;
        for (int i = area, j = 0, k = 0; i < i1 + i2 + i3; i += 2, j++, k++) {
            yuv420sp[i] = yuv422v[(j / (width / 2)) * (width / 2) * 2 + j % (width / 2)];
            yuv420sp[i + 1] = yuv422u[(k / (width / 2)) * (width / 2) * 2 + k % (width / 2)];
        }
    }

    /**
     * Same layout as above, but every U and V sample is used, one V,U pair per step.
     */
    public static void yuv420ToYuv420sp(byte[] yuv422y, byte[] yuv422u, byte[] yuv422v, byte[] yuv420sp, int width, int height) {
        int area = width * height;
        System.arraycopy(yuv422y, 0, yuv420sp, 0, yuv422y.length);
        int i1 = yuv422y.length;
        int i2 = yuv422u.length;
        int i3 = yuv422v.length;
        for (int i = area, j = 0, k = 0; i < i1 + i2 + i3; i++, j++, k++) {
            yuv420sp[i] = yuv422v[j];
            i++;
            yuv420sp[i] = yuv422u[k];
        }
    }
}
