/*
 * Serializable holder for a video's URL and cover image, both defaulting to empty.
 */
package com.seltavex.topeducation.business.article.bean

import java.io.Serializable

class ArticleVideoEntity : Serializable {
    var url: String = ""
    var cover_img: String = ""
}
