/*
 * Runs Alipay payment and authorization calls on a worker thread from ThreadPoolUtil, because
 * those SDK calls block, and reports the payment outcome through EventBus as a MessageEvent. A
 * lazily created single instance holds the most recently submitted task so that cancelTask can
 * withdraw it.
 */
package com.seltavex.topeducation.utils;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.seltavex.topeducation.widget.MessageEvent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AlipayUtil {
    private static AlipayUtil alipayUtil;
    private AlipayUtil(){
    }

    public static AlipayUtil getInstance(){
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both passed the first check from creating two
        // instances.
        if(alipayUtil == null)
            synchronized (AlipayUtil.class){
                if(alipayUtil==null){
                    alipayUtil = new AlipayUtil();
                }
            }
        return alipayUtil;
    }

    /**
     * Each pay or auth call overwrites this, so cancelTask only reaches the latest task.
     */
    Runnable runnable ;
    public void payOrderInfo(Activity context, String orderInfo){
        runnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(context);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                PayResult payResult = new PayResult(result);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // Status "9000" posts event 6000, "6001" posts 6002, and any other status, null
                // included, posts 6001.
                if (TextUtils.equals(resultStatus, "9000")) {
                    EventBus.getDefault().post(new MessageEvent(6000));
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    EventBus.getDefault().post(new MessageEvent(6002));
                } else {
                    EventBus.getDefault().post(new MessageEvent(6001));
                }
            }
        };

        ThreadPoolUtil.getInstance().executeTask(runnable );
    }

    public void authV2(Activity activity, String authInfo) {
        runnable = new Runnable() {
            @Override
            public void run() {
                AuthTask authTask = new AuthTask(activity);
                Map<String, String> result = authTask.authV2(authInfo, true);
                Message msg = new Message();

            }
        };
        ThreadPoolUtil.getInstance().executeTask(runnable);
    }
    public void cancelTask(){
        if(runnable!=null){
            // Hands the stored task to ThreadPoolUtil for removal.
            ThreadPoolUtil.getInstance().removeTask(runnable);
        }
    }
 }
