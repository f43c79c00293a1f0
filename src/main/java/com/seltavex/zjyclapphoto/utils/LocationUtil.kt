package com.seltavex.zjyclapphoto.utils

import android.content.Context
import com.amap.api.location.AMapLocationListener

/**
 * Stand-in for the AMap location client: the device location service can't run here, so no fix
 * ever arrives; the listener is only kept until stop/destroy.
 */
class LocationUtil private constructor() {
    private var listener: AMapLocationListener? = null
    private var started = false

    fun initService(context: Context?) {}

    fun setAMapLocationListener(listener: AMapLocationListener) {
        this.listener = listener
    }

    fun startLocation() {
        started = true
    }

    fun stopLocation() {
        started = false
    }

    fun onDestroy() {
        started = false
        listener = null
    }

    companion object {
        private val instance = LocationUtil()

        @JvmStatic
        fun getInstance(): LocationUtil = instance
    }
}
