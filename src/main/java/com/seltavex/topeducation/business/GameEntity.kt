/*
 * Serializable game record with names, icon, ids, banner and gameUrl as strings, plus appType and
 * gameType integers starting at zero.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class GameEntity : Serializable {
    var appCode: String? = ""
    var appName: String? = ""
    var appIcon: String? = ""
    var gameId: String? = ""
    var gameTypeDesc: String? = ""
    var appType = 0
    var gameType = 0
    var banner: String? = ""
    var gameUrl: String? = ""
}
