// Small stand-in for the SmartRefreshLayout 1.x library (not served here), written from the app's callers:
// it keeps the 1.x names over the served SmartRefreshLayout 2.0.6 (com.scwang.smart.refresh.*), which does the work.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class MaterialHeader extends com.scwang.smart.refresh.header.MaterialHeader implements RefreshHeader {
    public MaterialHeader(Context context) {
        super(context);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
