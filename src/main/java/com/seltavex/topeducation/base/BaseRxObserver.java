/*
 * Adapts an RxJava Observer to subclass hooks: onSubscribe, onNext and onComplete forward to their
 * Impl methods, and onError forwards the message and then adds shared handling. On connection or
 * timeout errors it shows a toast only when NetworkUtil reports no network. Any error whose
 * message contains "401" posts MessageEvent(401) on the default EventBus.
 */
package com.seltavex.topeducation.base;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.seltavex.topeducation.app.App;
import com.seltavex.topeducation.utils.NetworkUtil;
import com.seltavex.topeducation.widget.MessageEvent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseRxObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
        onSubscribeImpl(d);
    }

    public void onSubscribeImpl(Disposable d){}

    @Override
    public void onNext(T t) {
        onNextImpl(t);
    }

    public abstract void onNextImpl(T result);

    @Override
    public void onError(Throwable e) {
        // The subclass hook runs first, before the toast and the event; the message it gets may be
        // null.
        onErrorImpl(e.getMessage());

        if(e instanceof ConnectException || e instanceof SocketTimeoutException
                || e instanceof TimeoutException){
            // Only a state of -1 shows the toast, so a timeout while a network is present adds
            // nothing beyond onErrorImpl.
            if (NetworkUtil.getNetWorkState(App.getContext()) == -1){
                ToastUtils.showShort("请检查您的网络");
            }
        }

        // A substring match: "HTTP 401 Unauthorized" posts the event, and so would any message
        // holding the digits 401 elsewhere.
        if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("401")){
            EventBus.getDefault().post(new MessageEvent(401));
        }
    }

    public abstract void onErrorImpl(String errorMsg);

    @Override
    public void onComplete() {
        onCompleteImpl();
    }

    public void onCompleteImpl() {}
}
