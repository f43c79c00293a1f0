/*
 * Turns a resource format code, given as a string, into a short type name, with a second code
 * choosing the document kind.
 */
package com.seltavex.zjyclapphoto.utils

object ResourceTypeUtil {

    /**
     * Null, unknown codes such as 6, and codes 3 and 7 all give html. Code 4 gives pdf when
     * coverFileId is 1, ppt when it is 2, and doc otherwise. The result is never null despite the
     * nullable return type.
     */
    fun getLocalResourceFormat(resourceFormat: String?, coverFileId: String?): String? {
        if (resourceFormat != null) {
            when (resourceFormat) {
                "1" -> {
                    return "video"
                }
                "2" -> {
                    return "audio"
                }
                "3" -> {
                    return "html"
                }
                "4" -> {
                    return if ("1" == coverFileId) {
                        "pdf"
                    } else if ("2" == coverFileId) {
                        "ppt"
                    } else {
                        "doc"
                    }
                }
                "5" -> {
                    return "img"
                }
                "7" -> {
                    return "html"
                }
            }
        }
        return "html"
    }

}
