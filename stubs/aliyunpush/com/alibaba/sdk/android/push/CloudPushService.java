// Stand-in for the Aliyun mobile push SDK (the cloud push service can't be reached here), written
// from the app's callers. Device registration and account binding, kept on the device.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    String getDeviceId();

    void bindAccount(String account, CommonCallback callback);

    void unbindAccount(CommonCallback callback);
}
