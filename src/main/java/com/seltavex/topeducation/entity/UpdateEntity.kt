/*
 * Holds the four nullable text values that describe an app update: where to download it, its
 * version code, its notes and the forced versions.
 */
package com.seltavex.topeducation.entity

class UpdateEntity {

    /**
     * Property initializers run before this body, so the null defaults never overwrite the values
     * passed in here.
     */
    constructor(downloadUrl: String?, versionCode: String?, versionMemo: String?, forceVersions: String?) : super() {
        this.downloadUrl = downloadUrl
        this.versionCode = versionCode
        this.versionMemo = versionMemo
        this.forceVersions = forceVersions
    }

    var downloadUrl: String? = null

    var versionCode: String? = null

    var versionMemo: String? = null

    var forceVersions: String? = null

}
