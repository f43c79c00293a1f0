// Stand-in for the PhotoEdit library, written from the app's callers: the kinds of pen.
package cn.jarlen.photoedit.scrawl;

public class DrawAttribute {
    public enum DrawStatus {
        PEN_NORMAL,
        /** A translucent pen. */
        PEN_WATER
    }
}
