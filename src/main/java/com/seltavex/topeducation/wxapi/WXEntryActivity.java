/*
 * Receives callbacks from the WeChat open SDK. On creation and on each new intent, the activity
 * hands its intent to an IWXAPI instance, which calls back onReq or onResp on this object. Both
 * callbacks call finish, so a handled intent closes the activity. onResp turns the response error
 * code into a string resource and shows it as a short toast.
 */
package com.seltavex.topeducation.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.seltavex.topeducation.R;
import com.seltavex.topeducation.utils.CommonUtil;

import java.lang.ref.WeakReference;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    private static String TAG = "MicroMsg.WXEntryActivity";
    private MyHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        handler = new MyHandler(this);
        try {
            Intent intent = getIntent();
            // Failures while the SDK reads the launch intent are caught and printed, so onCreate
            // still completes instead of crashing the activity.
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this newest intent rather
        // than the one that first started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * @Title: onReq
     * @Description: 微信发送请求到第三方应用时，会回调到该方法
     * @param resp
     */
    @Override
    public void onReq(BaseReq resp) {
        LogUtils.e("=====" + resp.getType());
        switch (resp.getType()) {
            default: {
                break;
            }
        }

        // Every request type ends here, so the activity closes once a request callback returns.
        finish();
    }

    /**
     * @Title: onResp
     * @Description: 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
     * @param resp
     */
    @Override
    public void onResp(BaseResp resp) {

        LogUtils.e("=====" + resp.errCode);
        int rstId = 0;
        // Each known code picks its own message, for example ERR_USER_CANCEL picks errcode_cancel.
        // Any code not listed falls to errcode_unknown, so the initial 0 is always replaced before
        // use.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                rstId = R.string.errcode_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                rstId = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                rstId = R.string.errcode_deny;
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                rstId = R.string.errcode_unsupported;
                break;
            default:
                rstId = R.string.errcode_unknown;
                break;
        }
        ToastUtils.showShort(CommonUtil.getString(rstId));

        // Closing the activity right after the toast leaves it open for only one response.
        finish();
    }

    private static class MyHandler extends Handler {

        private final WeakReference<WXEntryActivity> wxEntryActivityWeakReference;

        public MyHandler(WXEntryActivity activity) {
            this.wxEntryActivityWeakReference = new WeakReference<WXEntryActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

        }
    }
}
