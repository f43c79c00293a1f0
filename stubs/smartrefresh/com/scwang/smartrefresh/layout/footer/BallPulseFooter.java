// Small stand-in for the SmartRefreshLayout 1.x library (not served here), written from the app's callers:
// it keeps the 1.x names over the served SmartRefreshLayout 2.0.6 (com.scwang.smart.refresh.*), which does the work.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class BallPulseFooter extends com.scwang.smart.refresh.footer.BallPulseFooter implements RefreshFooter {
    public BallPulseFooter(Context context) {
        super(context);
    }

    public BallPulseFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
