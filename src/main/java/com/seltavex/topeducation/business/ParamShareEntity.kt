/*
 * Share request parameters; cbType is a String code, noted as 1 article, 2 video, 3 Q&A.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class ParamShareEntity : Serializable {
    /**
     * {
     *             "cbType": "",//文章（1）  视频（2） 问答（3）
     *             "newsId":""
     *         }
     */
    var cbType: String? = ""
    var newsId: String? = ""
}
