// Small stand-in for the SmartRefreshLayout 1.x library (not served here), written from the app's callers:
// it keeps the 1.x names over the served SmartRefreshLayout 2.0.6 (com.scwang.smart.refresh.*), which does the work.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);
}
