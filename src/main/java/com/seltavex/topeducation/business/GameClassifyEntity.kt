/*
 * Serializable holder of a nullable GameEntity list, a gameType and gameTypeDesc.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class GameClassifyEntity : Serializable {
    var categoryGames: List<GameEntity>? = null
    var gameType = 0
    var gameTypeDesc: String? = ""
}
