/*
 * Groups a category response into nullable lists of apps, recommended games and game
 * classifications; each stays null until filled.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class ProductCategoryInfo: Serializable {
    /**
     * "apps": [
     * ],
     * "recommendedGames": [
     * ],
     * "games": [
     * ],
     */
    var apps: List<APPEntity>? = null
    var recommendedGames:List<GameEntity>? = null
    var games:List<GameClassifyEntity>? = null
}
