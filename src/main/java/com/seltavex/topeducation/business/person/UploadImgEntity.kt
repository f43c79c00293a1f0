/*
 * Immutable pair of an uploaded image's CDN URL and its file id.
 */
package com.seltavex.topeducation.business.person

data class UploadImgEntity(
    val cdnUrl: String,
    val fileId: String
)
