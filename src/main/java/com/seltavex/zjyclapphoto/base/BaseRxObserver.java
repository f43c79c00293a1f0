/*
 * Adapts an RxJava Observer of ResultEntity envelopes into simpler callbacks. A code of 0 passes
 * the payload to onNextImpl, while any other code goes to onDataFail with the server message.
 * Stream errors reach onErrorImpl with the throwable's message. Subclasses must implement
 * onNextImpl and onErrorImpl; the other hooks do nothing by default.
 */
package com.seltavex.zjyclapphoto.base;

import com.blankj.utilcode.util.ToastUtils;
import com.seltavex.zjyclapphoto.business.CCApp;
import com.seltavex.zjyclapphoto.net.ResultEntity;
import com.seltavex.zjyclapphoto.utils.NetworkUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

public abstract class BaseRxObserver<T> implements Observer<ResultEntity<T>> {
    @Override
    public void onSubscribe(Disposable d) {
        onSubscribeImpl(d);
    }

    @Override
    public void onNext(ResultEntity<T> tResultEntity) {
        // For example, code 0 hands getResult to onNextImpl, while code 401 calls onDataFail(401,
        // message) and onNextImpl never runs.
        if (tResultEntity.getCode() == 0) {
            onNextImpl(tResultEntity.getResult());
        } else {
            onDataFail(tResultEntity.getCode(), tResultEntity.getMessage());

        }
    }

    @Override
    public void onError(Throwable e) {
        // The message may be null. onErrorImpl always runs first, and the network toast follows
        // only for connect or timeout errors while getNetWorkState reports -1.
        onErrorImpl(e.getMessage());
        if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof TimeoutException) {
            if (NetworkUtil.getNetWorkState(CCApp.getContext()) == -1) {
                ToastUtils.showShort("请检查您的网络");
            }
        }
    }

    @Override
    public void onComplete() {
        onCompleteImpl();
    }

    public void onCompleteImpl() {
    }

    public abstract void onErrorImpl(String errorMsg);

    public abstract void onNextImpl(T obj);

    public void onDataFail(int code, String msg) {
    }

    public void onSubscribeImpl(Disposable d) {
    }
}
