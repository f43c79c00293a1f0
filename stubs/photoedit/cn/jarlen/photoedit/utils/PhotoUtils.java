// Stand-in for the PhotoEdit library, written from the app's callers: rotates a photo (quarter
// turns pixel by pixel, other angles through a Matrix).
package cn.jarlen.photoedit.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class PhotoUtils {

    /** The photo turned clockwise by degree degrees. */
    public static Bitmap rotateImage(Bitmap bitmap, int degree) {
        if (bitmap == null) return null;
        int turns = ((degree % 360) + 360) % 360;
        if (turns % 90 == 0) return quarterTurns(bitmap, turns / 90);
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static Bitmap quarterTurns(Bitmap bitmap, int turns) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] in = new int[w * h];
        bitmap.getPixels(in, 0, w, 0, 0, w, h);
        int ow = turns % 2 == 0 ? w : h;
        int oh = turns % 2 == 0 ? h : w;
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int nx;
                int ny;
                if (turns == 1) { nx = h - 1 - y; ny = x; }
                else if (turns == 2) { nx = w - 1 - x; ny = h - 1 - y; }
                else if (turns == 3) { nx = y; ny = w - 1 - x; }
                else { nx = x; ny = y; }
                out[ny * ow + nx] = in[y * w + x];
            }
        }
        Bitmap result = Bitmap.createBitmap(ow, oh, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, ow, 0, 0, ow, oh);
        return result;
    }
}
