/*
 * Holds a presenter's link to its view through a weak reference, plus the lifecycle owner used to
 * tie Rx streams to that lifecycle. Callers attach the view and the lifecycle, read the view
 * through getView while isViewAttached is true, and call detachView at teardown. bindLifecycle
 * passes whatever owner was stored to RxLifecycleUtil.
 */
package com.seltavex.topeducation.base;

import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.AutoDisposeConverter;
import com.seltavex.topeducation.net.RxLifecycleUtil;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V> {

    /**
     * Weak so the presenter does not keep the view alive; it is null before attachView and after
     * detachView.
     */
    private WeakReference<V> mViewRef;
    private LifecycleOwner mOwner;
    /**
     * 绑定
     *
     * @param view
     */
    public void attachView(V view) {
        // A second attach while the first view is still reachable is ignored, so the original view
        // stays bound.
        if (isViewAttached()){
            return;
        }
        mViewRef = new WeakReference<>(view);
    }

    /**
     * 绑定生命周期
     * @param owner
     */
    public void attachLifecycle(LifecycleOwner owner){
        mOwner = owner;
    }

    /**
     * 获取关联的V层
     *
     * @return
     */
    protected V getView() {
        // Throws NullPointerException before attachView or after detachView, since mViewRef is
        // null then; returns null if the view was collected.
        return mViewRef.get();
    }

    /**
     * 获取生命周期
     * @return
     */
    protected LifecycleOwner getLifecycle(){
        return mOwner;
    }

    protected <T> AutoDisposeConverter<T> bindLifecycle(){
        // Uses the owner stored by attachLifecycle, which is null if that was never called.
        return RxLifecycleUtil.bindLifecycle(getLifecycle());
    }
    /**
     * 判断当前是否绑定
     *
     * @return
     */
    public boolean isViewAttached() {
        return mViewRef != null && mViewRef.get() != null;
    }

    /**
     * 解绑
     */
    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }
}
