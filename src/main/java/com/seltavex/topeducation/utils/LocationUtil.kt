/*
 * Keeps one shared holder, created lazily through getInstance, for an AMapLocationClient.
 * stopLocation stops the client, and onDestroy releases it and clears the reference.
 */
package com.seltavex.topeducation.utils

import com.amap.api.location.AMapLocationClient

/**
 * Holds the location client while a location is running.
 */
class LocationUtil private constructor() {
    private var client: AMapLocationClient? = null

    fun stopLocation() {
        client?.stopLocation()
    }

    fun onDestroy() {
        client?.onDestroy()
        client = null
    }

    companion object {
        private val single by lazy { LocationUtil() }

        @JvmStatic
        fun getInstance(): LocationUtil = single
    }
}
