/*
 * LoadSir state page that shows the error layout, with default reload handling.
 */
package com.seltavex.zjyclapphoto.callback;

import com.kingja.loadsir.callback.Callback;
import com.seltavex.zjyclapphoto.R;

/**
 * description：错误页面
 */
public class ErrorCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.pp_layout_error;
    }
}
