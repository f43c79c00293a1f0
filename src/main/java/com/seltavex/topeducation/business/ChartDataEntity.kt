/*
 * Serializable chart item: header and summary text, plus an optional ImageEntity.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class ChartDataEntity : Serializable {
    var chartHeader: String = ""
    var summary: String = ""
    var image: ImageEntity? = null
}
