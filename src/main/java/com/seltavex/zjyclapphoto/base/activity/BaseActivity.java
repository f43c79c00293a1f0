/*
 * Activity base that builds its presenter, attaches the activity as the presenter's view and
 * lifecycle owner, and detaches the view on destroy.
 */
package com.seltavex.zjyclapphoto.base.activity;

import android.os.Bundle;

import com.seltavex.zjyclapphoto.base.BasePresenter;

public abstract class BaseActivity<V, P extends BasePresenter<V>> extends BaseEmptyActivity {

    public P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is built and attached before super.onCreate, so it is already attached
        // when the parent class's onCreate runs.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            // Unchecked cast: the subclass must implement V, otherwise the failure appears later
            // where the presenter uses the view.
            mPresenter.attachView((V) this);
            mPresenter.attachLifecycle(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // createPresenter may return null, so both steps are guarded.
        if (mPresenter != null) mPresenter.detachView();
    }

    protected abstract P createPresenter();
}
