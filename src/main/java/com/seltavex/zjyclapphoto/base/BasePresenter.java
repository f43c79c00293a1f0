/*
 * Base for presenters that keep a weak reference to their view and a lifecycle owner. Screens call
 * attachView and attachLifecycle on creation and detachView on destruction. Subclasses reach the
 * view through getView and tie Rx streams to the owner through bindLifecycle. pageClick posts a
 * page name and user id to the server and ignores the reply.
 */
package com.seltavex.zjyclapphoto.base;

import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.AutoDisposeConverter;
import com.seltavex.zjyclapphoto.business.ParamPageClick;
import com.seltavex.zjyclapphoto.net.HttpUtil;
import com.seltavex.zjyclapphoto.net.RxLifecycleUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V> {

    private WeakReference<V> mViewRef;

    private LifecycleOwner mOwner;

    public void attachView(V view) {
        // While a live view is attached this returns at once, so a second view cannot replace the
        // first until detachView runs or the first view is garbage-collected.
        if (isViewAttached()) return;
        mViewRef = new WeakReference<>(view);
    }

    public void attachLifecycle(LifecycleOwner owner) {
        mOwner = owner;
    }

    protected V getView() {
        // Throws NullPointerException if attachView never ran or detachView has cleared the
        // reference, and returns null once the view is collected, so callers check isViewAttached
        // first.
        return mViewRef.get();
    }

    protected LifecycleOwner getLifecycle() {
        return mOwner;
    }

    protected <T> AutoDisposeConverter<T> bindLifecycle() {
        return RxLifecycleUtil.bindLifecycle(getLifecycle());
    }

    public boolean isViewAttached() {
        return mViewRef != null && mViewRef.get() != null;
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    /**
     * 点击事件
     *
     * @param page
     */
    public void pageClick(String page,String uid) {
        ParamPageClick pageClick = new ParamPageClick();
        pageClick.setPage(page);
        pageClick.setUid(uid);
        // The request runs on the io scheduler and its result arrives on the main thread; both the
        // success and the error callbacks below do nothing.
        HttpUtil.getInstance().getApiService().pageClick(pageClick)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseRxObserver<String>() {
                    @Override
                    public void onErrorImpl(String errorMsg) {

                    }

                    @Override
                    public void onNextImpl(String obj) {

                    }
                });
    }
}
