/*
 * Holds the build-type name constants and reports whether this build is the release one by
 * comparing BuildConfig.BUILD_TYPE with ENV_TYPE_RELEASE.
 */
package com.seltavex.topeducation.app

import com.blankj.utilcode.util.ObjectUtils
import com.seltavex.topeducation.BuildConfig

class Env {
    companion object {

        const val ENV_TYPE_DEBUG = "debug"
        const val ENV_TYPE_DEV = "dev"
        const val ENV_TYPE_RELEASE = "release"

        val isReleaseEnv: Boolean
            get() = ObjectUtils.equals(BuildConfig.BUILD_TYPE, ENV_TYPE_RELEASE)
    }
}
