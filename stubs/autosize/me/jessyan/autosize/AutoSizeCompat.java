// Small stand-in for the AndroidAutoSize library (not served here), written from the app's callers:
// it rescales a Resources' display metrics so that the screen is as many dp wide (or high) as the design.
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSizeCompat {
    /** Design width used by autoConvertDensityOfGlobal (dp). */
    public static float designWidthInDp = 360f;

    private AutoSizeCompat() {
    }

    public static void autoConvertDensityOfGlobal(Resources resources) {
        autoConvertDensity(resources, designWidthInDp, true);
    }

    public static void autoConvertDensity(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
        if (resources == null || sizeInDp <= 0) {
            return;
        }
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        int screenSize = isBaseOnWidth ? system.widthPixels : system.heightPixels;
        float density = screenSize / sizeInDp;
        float scaledDensity = density * (system.scaledDensity / system.density);
        DisplayMetrics dm = resources.getDisplayMetrics();
        dm.density = density;
        dm.densityDpi = (int) (density * 160);
        dm.scaledDensity = scaledDensity;
    }
}
