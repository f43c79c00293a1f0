package com.seltavex.topeducation.business

/**
 * Club page payload of topics, featured groups and activities; each list is null until set.
 */
class ClubBean : ParamBase() {
    /**
     * 话题列表
     */
    var topicVO: List<ClubTopic>? = null

    /**
     * 	精选话题
     */
    var clubGroups: List<ClubGroup>? = null

    /**
     * 	活动列表
     */
    var activityDetailsVOList: List<ClubActivityEntity2>? = null
}
