package com.seltavex.topeducation.business.article.bean

import java.io.Serializable

/**
 * Serializable record with snake_case fields news_id, article_source and news_time, plus id, title
 * and a nullable images string.
 */
class ArticleRecommendEntity : Serializable {
    var id: String = ""
    var news_id: String = ""
    var title: String = ""
    var article_source: String = ""
    var news_time: String = ""
    var images: String? = ""
}
