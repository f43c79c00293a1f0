package com.seltavex.zjyclapphoto.utils

import com.blankj.utilcode.util.AppUtils

object ApkUtil {
    @JvmStatic
    fun getVersionName(): String = AppUtils.getAppVersionName()
}
