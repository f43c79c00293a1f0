package com.seltavex.zjyclapphoto.callback;

import android.content.Context;
import android.view.View;

import com.kingja.loadsir.callback.Callback;
import com.seltavex.zjyclapphoto.R;

/**
 * 描述：加载中页面
 */
public class LoadingCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.pp_layout_loading;
    }

    /**
     * Taps while loading do not reload.
     */
    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return true;
    }
}
