/*
 * Reacts to connectivity broadcasts. It compares the current network state with the last one saved
 * under "network" and saves the new value. Only on a change does it show a toast and tell the
 * listener. The toasts treat 1 as Wi-Fi, 0 as mobile data and -1 as disconnected.
 */
package com.seltavex.zjyclapphoto.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.blankj.utilcode.util.ToastUtils;
import com.seltavex.zjyclapphoto.utils.NetworkUtil;
import com.seltavex.zjyclapphoto.utils.SpUtil;

public class NetworkReceiver extends BroadcastReceiver {

    private NetworkEvent mNetworkEvent;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // The default of 1 means a first broadcast counts as coming from Wi-Fi. So a first
            // reading of 1 shows nothing, while a first reading of 0 shows the mobile toast.
            int oldNetWork = SpUtil.getInteger("network", 1);
            int newNetWork = NetworkUtil.getNetWorkState(context);
            // Saved on every broadcast, changed or not, so the next broadcast compares against
            // this one.
            SpUtil.putInteger("network", newNetWork);
            if (oldNetWork != newNetWork) {
                switch (newNetWork) {
                    case 1:
                        ToastUtils.showLong("wifi已连接");
                        break;
                    case 0:
                        ToastUtils.showLong("移动网络已连接");
                        break;
                    case -1:
                        ToastUtils.showLong("网络连接断开");
                        break;
                    default:
                        ToastUtils.showLong("");
                        break;
                }
                // The listener is optional and is set through setNetworkEvent. It receives the raw
                // state value, and only when the state changed.
                if (mNetworkEvent != null) {
                    mNetworkEvent.onNetworkChange(newNetWork);
                }
            }
        }
    }

    public void setNetworkEvent(NetworkEvent mNetworkEvent) {
        this.mNetworkEvent = mNetworkEvent;
    }

    public interface NetworkEvent {
        void onNetworkChange(int type);
    }
}
