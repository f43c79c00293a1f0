// Stand-in for the PhotoEdit library, written from the app's callers: puts a photo on a drawing
// board, sets its pen, and gives back the photo with the strokes.
package cn.jarlen.photoedit.scrawl;

import android.content.Context;
import android.graphics.Bitmap;

public class ScrawlTools {
    private final DrawingBoardView drawView;

    public ScrawlTools(Context context, DrawingBoardView drawView, Bitmap bitmap) {
        this.drawView = drawView;
        drawView.setBitmap(bitmap);
    }

    /** The pen: its colour, as wide as the brush picture (or 12 px), translucent for PEN_WATER. */
    public void creatDrawPainter(DrawAttribute.DrawStatus status, Bitmap brush, int color) {
        float width = brush != null && brush.getWidth() > 0 ? brush.getWidth() : 12f;
        drawView.setPen(color, status == DrawAttribute.DrawStatus.PEN_WATER ? 0x99 : 0xFF, width);
    }

    public Bitmap getBitmap() {
        return drawView.getBitmap();
    }
}
