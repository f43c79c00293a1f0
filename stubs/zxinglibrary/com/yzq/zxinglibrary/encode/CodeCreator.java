// Stand-in for the zxinglibrary QR helper, written from the app's callers over the served
// com.google.zxing:core: makes a real QR code bitmap, with an optional logo in its centre.
package com.yzq.zxinglibrary.encode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class CodeCreator {

    /** A QR code of content, w x h pixels; logo (may be null) covers a fifth of it in the centre. */
    public static Bitmap createQRCode(String content, int w, int h, Bitmap logo) {
        if (content == null || content.isEmpty() || w <= 0 || h <= 0) return null;
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, w, h, hints);
        } catch (WriterException e) {
            return null;
        }
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
            int lw = w / 5;
            int lh = h / 5;
            if (lw > 0 && lh > 0) {
                Bitmap scaled = Bitmap.createScaledBitmap(logo, lw, lh, true);
                int[] logoPixels = new int[lw * lh];
                scaled.getPixels(logoPixels, 0, lw, 0, 0, lw, lh);
                int left = (w - lw) / 2;
                int top = (h - lh) / 2;
                for (int y = 0; y < lh; y++) {
                    for (int x = 0; x < lw; x++) {
                        int p = logoPixels[y * lw + x];
                        if ((p >>> 24) != 0) pixels[(top + y) * w + left + x] = p;
                    }
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
