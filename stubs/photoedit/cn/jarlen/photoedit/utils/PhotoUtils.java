// Stand-in for the PhotoEdit library, written from the app's callers: rotates a photo.
package cn.jarlen.photoedit.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class PhotoUtils {

    /** The photo turned clockwise by degree degrees. */
    public static Bitmap rotateImage(Bitmap bitmap, int degree) {
        if (bitmap == null) return null;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
