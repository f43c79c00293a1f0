package com.seltavex.topeducation.business

import java.io.Serializable

/**
 * 每日分享实体类
 */
class DailyShareEntity : Serializable {
    /**
     * id
     */
    var id: String = ""

    /**
     * 日期
     */
    var dateStr: String = ""

    /**
     * 星期
     */
    var weekStr: String = ""

    /**
     * 背景图
     */
    var bgImage: String = ""

    /**
     * 每日分享的箴言
     */
    var mottoes: List<String>? = null

    /**
     * 每日分享的新闻
     */
    var dailyNews: List<DailyNews>? = null
}
