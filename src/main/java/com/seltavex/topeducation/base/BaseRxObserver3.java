/*
 * Observer for ResultEntity wrappers that reads code, result and message. Code 0 passes the result
 * to onNextImpl. Codes 401 and 701 replace the current toast with the server message and post
 * MessageEvent(401) without calling onDataFail. Any other code goes to onDataFail with its code
 * and message. onError behaves like the other observers, but posts the event when the message
 * contains either "401" or "701".
 */
package com.seltavex.topeducation.base;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.seltavex.topeducation.app.App;
import com.seltavex.topeducation.net.ResultEntity;
import com.seltavex.topeducation.utils.NetworkUtil;
import com.seltavex.topeducation.widget.MessageEvent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseRxObserver3<T> implements Observer<ResultEntity<T>> {

    @Override
    public void onSubscribe(Disposable d) {
        onSubscribeImpl(d);
    }

    public void onSubscribeImpl(Disposable d){}

    @Override
    public void onNext(ResultEntity<T> result) {
        // Success here is code 0, unlike res_code 100 in BaseRxObserver2.
        if(result.getCode() == 0){
            onNextImpl(result.getResult());
        }else{
            if(result.getCode() == 401 || result.getCode() == 701){
                // Cancelling first makes the server message replace any toast already showing.
                ToastUtils.cancel();
                ToastUtils.showShort(result.getMessage());
                // Both 401 and 701 are posted as 401, so receivers need to handle only that one
                // value.
                EventBus.getDefault().post(new MessageEvent(401));
            }else {
                // Reached for every nonzero code other than 401 and 701, for example 500.
                onDataFail(result.getCode(), result.getMessage());
            }
        }
    }

    public void onDataFail(int statusCode, String msg){}

    public abstract void onNextImpl(T result);

    @Override
    public void onError(Throwable e) {
        onErrorImpl(e.getMessage());

        if(e instanceof ConnectException || e instanceof SocketTimeoutException
                || e instanceof TimeoutException){
            if (NetworkUtil.getNetWorkState(App.getContext()) == -1){
                ToastUtils.showShort("请检查您的网络");
            }
        }

        // Also matches "701", in line with the code check in onNext.
        if(!TextUtils.isEmpty(e.getMessage()) && (e.getMessage().contains("401")
                || e.getMessage().contains("701"))){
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
