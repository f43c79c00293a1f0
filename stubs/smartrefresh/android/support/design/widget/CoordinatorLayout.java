// Part of the SmartRefreshLayout stand-in (stubs/smartrefresh): the served SmartRefreshLayout 2.0.6 was built
// against the old support library, which is not on the class path here. These few support names, the
// only ones it uses, hand on to their AndroidX equivalents so that it loads and runs.
// (The app's CoordinatorLayouts are AndroidX ones, so this type only has to exist for its checks.)
package android.support.design.widget;

import android.content.Context;
import android.view.ViewGroup;

public abstract class CoordinatorLayout extends ViewGroup {
    protected CoordinatorLayout(Context context) {
        super(context);
    }
}
