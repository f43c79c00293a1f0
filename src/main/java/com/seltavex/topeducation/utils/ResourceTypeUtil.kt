/*
 * Maps a server resource format code to a local type name: "1" gives video, "2" audio and "5" img.
 * "4" means a document, whose kind is chosen by coverFileId. "3", "7", null and any unknown code
 * all fall back to html.
 */
package com.seltavex.topeducation.utils

/**
 * 功能描述： 文件类型判断
 */
object ResourceTypeUtil {
    /**
     * 转换 资源文件类型
     */
    fun getLocalResourceFormat(resourceFormat: String?, coverFileId: String?): String {
        if (resourceFormat != null) {
            when (resourceFormat) {
                "3" -> {
                    return "html"
                }
                "1" -> {        //视频文件
                    return "video"
                }
                "2" -> {        //音频文件
                    return "audio"
                }
                "4" -> {        //文档
                    // For documents, coverFileId works as a subtype: "1" gives pdf, "2" gives ppt,
                    // and anything else, null included, gives doc.
                    return if ("1" == coverFileId) {
                        "pdf"
                    } else if ("2" == coverFileId) {
                        "ppt"
                    } else {
                        "doc"
                    }
                }
                "5" -> {        //图片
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
