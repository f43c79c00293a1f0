/*
 * Immutable pair of non-null strings, both required at construction.
 */
package com.seltavex.zjyclapphoto.business

data class UploadImgEntity(
    val cdnUrl: String,
    val fileId: String
)
