// Small stand-in for the SmartRefreshLayout 1.x library (not served here), written from the app's callers:
// it keeps the 1.x names over the served SmartRefreshLayout 2.0.6 (com.scwang.smart.refresh.*), which does the work.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;

import java.lang.reflect.Proxy;

public abstract class InternalAbstract extends SimpleComponent implements RefreshInternal {

    protected InternalAbstract(View wrapped) {
        super(wrapped);
    }

    protected InternalAbstract(View wrapped, RefreshInternal wrappedInternal) {
        super(wrapped, wrappedInternal);
    }

    protected InternalAbstract(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The 2.x layout hands its kernel over; it is passed on under the 1.x kernel type. */
    @Override
    public void onInitialized(com.scwang.smart.refresh.layout.api.RefreshKernel kernel, int height, int maxDragHeight) {
        onInitialized(kernel instanceof RefreshKernel ? (RefreshKernel) kernel : (RefreshKernel) Proxy.newProxyInstance(
                RefreshKernel.class.getClassLoader(), new Class<?>[]{RefreshKernel.class},
                (proxy, method, args) -> method.invoke(kernel, args)), height, maxDragHeight);
    }

    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        super.onInitialized(kernel, height, maxDragHeight);
    }
}
