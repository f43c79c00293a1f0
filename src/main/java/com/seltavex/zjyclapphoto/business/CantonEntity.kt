/*
 * Data class of region codes and names; every field defaults to an empty string.
 */
package com.seltavex.zjyclapphoto.business

data class CantonEntity(
        var cantonCode: String = "",
        val cantonName: String = "",
        val city: String = "",
        var shortName: String = "",
        val cityCode: String = ""
)
