/*
 * Fragment base that builds its presenter, attaches the fragment as the presenter's view and
 * lifecycle owner, and detaches the view on destroy.
 */
package com.seltavex.zjyclapphoto.base.fragment;

import android.os.Bundle;

import com.seltavex.zjyclapphoto.base.BasePresenter;

public abstract class BaseFragment<V, P extends BasePresenter<V>> extends BaseEmptyFragment {

    public P mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter is attached before super.onCreate, so it is ready when the parent class's
        // onCreate runs.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            // Unchecked cast: the subclass must implement V.
            mPresenter.attachView((V) this);
            mPresenter.attachLifecycle(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // createPresenter may return null, so both steps are guarded.
        if (mPresenter != null) mPresenter.detachView();
    }

    protected abstract P createPresenter();

}
