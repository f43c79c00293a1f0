/*
 * Activity base that creates its presenter, binds this activity as both view and lifecycle owner
 * before the superclass onCreate runs, and detaches the view after onDestroy.
 */
package com.seltavex.topeducation.base.activity;

import android.os.Bundle;

import com.seltavex.topeducation.base.BasePresenter;

public abstract class BaseActivity<V, P extends BasePresenter<V>> extends BaseEmptyActivity{

    public P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Done before super.onCreate so mPresenter is already set and attached while it runs.
        mPresenter = createPresenter();
        if (null != mPresenter){
            // An unchecked cast: the activity must itself implement V.
            mPresenter.attachView((V)this);
            mPresenter.attachLifecycle(this);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * May return null; the presenter is then neither attached nor detached.
     */
    protected abstract P createPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mPresenter != null){
            mPresenter.detachView();
        }
    }
}
