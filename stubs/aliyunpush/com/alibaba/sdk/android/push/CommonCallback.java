// Stand-in for the Aliyun mobile push SDK (the cloud push service can't be reached here), written
// from the app's callers. Result of a push service call.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
