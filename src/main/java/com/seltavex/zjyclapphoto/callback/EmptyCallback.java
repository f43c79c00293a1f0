/*
 * LoadSir state page that shows the empty layout.
 */
package com.seltavex.zjyclapphoto.callback;

import android.content.Context;
import android.view.View;

import com.kingja.loadsir.callback.Callback;
import com.seltavex.zjyclapphoto.R;

/**
 * 描述：空页面
 */

public class EmptyCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.pp_layout_empty;
    }

    /**
     * Returning true marks a tap on this page as handled here, so LoadSir does not pass it on to
     * the reload listener.
     */
    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return true;
    }
}
