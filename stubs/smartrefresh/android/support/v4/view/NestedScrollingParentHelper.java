// Part of the SmartRefreshLayout stand-in (stubs/smartrefresh): the served SmartRefreshLayout 2.0.6 was built
// against the old support library, which is not on the class path here. These few support names, the
// only ones it uses, hand on to their AndroidX equivalents so that it loads and runs.
package android.support.v4.view;

import android.view.ViewGroup;

public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {
    public NestedScrollingParentHelper(ViewGroup viewGroup) {
        super(viewGroup);
    }
}
