package com.seltavex.topeducation.entity

import java.io.Serializable

/**
 * The newest app version: forceUp 1 asks for the update every time; forceVersion is the oldest
 * version that may stay in use.
 */
class VersionEntity : Serializable {
    var versionCode: String? = null
    var downloadUrl: String? = null
    var forceUp: Int = 0
    var forceVersion: String? = null
    var versionMemo: String? = null
    var versionMemoList: MutableList<String>? = null
}
