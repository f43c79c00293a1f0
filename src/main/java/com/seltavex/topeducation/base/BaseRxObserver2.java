/*
 * Same observer as BaseRxObserver, but for ResultEntity wrappers: onNext unwraps the payload only
 * when res_code is 100 and hands every other code to onDataFail. Error handling is the same as in
 * BaseRxObserver: the subclass hook first, then an offline toast for connection or timeout errors,
 * then MessageEvent(401) when the message contains "401".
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

public abstract class BaseRxObserver2<T> implements Observer<ResultEntity<T>> {

    @Override
    public void onSubscribe(Disposable d) {
        onSubscribeImpl(d);
    }

    public void onSubscribeImpl(Disposable d){}

    @Override
    public void onNext(ResultEntity<T> result) {
        // Only 100 counts as success, and getData is passed as is, so onNextImpl may receive null;
        // any other code, such as 200, goes to onDataFail instead.
        if(result.getRes_code() == 100){
            onNextImpl(result.getData());
        }else{
            onDataFail(result.getRes_code());
        }
    }

    /**
     * No-op by default, so failed responses are dropped silently unless a subclass overrides this.
     */
    public void onDataFail(int statusCode){}

    public abstract void onNextImpl(T result);

    @Override
    public void onError(Throwable e) {
        // Runs before the shared toast and event handling below; the message may be null.
        onErrorImpl(e.getMessage());

        if(e instanceof ConnectException || e instanceof SocketTimeoutException
                || e instanceof TimeoutException){
            if (NetworkUtil.getNetWorkState(App.getContext()) == -1){
                ToastUtils.showShort("请检查您的网络");
            }
        }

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
