// Stand-in for the payment SDK's PayTask (com.alipay.sdk:alipaysdk-android). The served SDK's PayTask
// can't be loaded under Robolectric (its bytecode can't be instrumented), and its payment service
// can't be reached from here: payV2 answers as the SDK does when the service is out of reach
// (resultStatus 6002, a network error), so no order is ever paid. tools/android-res.sh drops the
// AAR's own copy of this class.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Pays the signed order string; here always unpaid. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6002");
        result.put("memo", "网络连接出错");
        result.put("result", "");
        return result;
    }
}
