/*
 * Fragment base that creates its presenter, binds this fragment as both view and lifecycle owner
 * before the superclass onCreate runs, and detaches the view after onDestroy.
 */
package com.seltavex.topeducation.base.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.seltavex.topeducation.base.BasePresenter;

public abstract class BaseFragment<V, P extends BasePresenter<V>> extends BaseEmptyFragment{

    public P mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Done before super.onCreate so mPresenter is already set and attached while it runs.
        mPresenter = createPresenter();
        if (mPresenter != null){
            // An unchecked cast: the fragment must itself implement V.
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
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null){
            mPresenter.detachView();
        }
    }
}
