/*
 * Serializable holder of two nullable HotSpotNews lists, both starting null.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class NewHotSpotBean : Serializable {
    var hotspotTopicNewsEntities: List<HotSpotNews>? = null
    var hasLikeCommonNewsVOList: List<HotSpotNews>? = null
}
