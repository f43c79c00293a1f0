/*
 * Holds two nullable lists, circle categories and recommended games, behind Java-style getters and
 * setters. Both start as null until a setter fills them, and the class is Serializable so an
 * instance can be written out with Java serialization.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class WikiBean :Serializable {

    private var categoryDataVOS: List<com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity>? = null

    private var recommendedGames: List<GameEntity>? = null

    fun getCategoryDataVOS(): List<com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity>? {
        return categoryDataVOS
    }

    fun setCategoryDataVOS(categoryDataVOS: List<com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity>?) {
        this.categoryDataVOS = categoryDataVOS
    }

    fun getRecommendedGames(): List<GameEntity>? {
        return recommendedGames
    }

    fun setRecommendedGames(recommendedGames: List<GameEntity>?) {
        this.recommendedGames = recommendedGames
    }
}
