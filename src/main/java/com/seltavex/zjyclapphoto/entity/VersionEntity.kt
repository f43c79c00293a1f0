package com.seltavex.zjyclapphoto.entity

import java.io.Serializable

class VersionEntity : Serializable {
    var versionCode: String? = ""
    var downloadUrl: String? = ""
    var forceVersion: String? = ""
    var versionMemo: String? = ""
    var versionMemoList: MutableList<String>? = null
}
