/*
 * Handles only connectivity-change broadcasts and stores the latest state under the key "network".
 * It reacts only when the new state differs from the stored one. The first broadcast compares
 * against a default of 1, so starting on wifi shows nothing.
 */
package com.seltavex.topeducation.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.utils.NetworkUtil
import com.seltavex.topeducation.utils.SpUtil

/**
 * Tells the user when the connection changes (1 wifi, 0 mobile, -1 none) and reports the change
 * to its [NetworkEvent].
 */
class NetworkReceiver : BroadcastReceiver() {
    private var mNetworkEvent: NetworkEvent? = null

    override fun onReceive(context: Context, intent: Intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION != intent.action) return
        val oldNetWork = SpUtil.getInteger("network", 1)
        val newNetWork = NetworkUtil.getNetWorkState(context)
        SpUtil.putInteger("network", newNetWork)
        // The new state is stored before this check, so repeated broadcasts with the same state
        // show no toast and reach no listener.
        if (oldNetWork == newNetWork) return
        when (newNetWork) {
            1 -> ToastUtils.showLong("wifi已连接")
            0 -> ToastUtils.showLong("移动网络已连接")
            else -> ToastUtils.showLong("网络连接断开")
        }
        mNetworkEvent?.onNetworkChange(newNetWork)
    }

    fun setNetworkEvent(networkEvent: NetworkEvent?) {
        mNetworkEvent = networkEvent
    }

    interface NetworkEvent {
        fun onNetworkChange(type: Int)
    }
}
