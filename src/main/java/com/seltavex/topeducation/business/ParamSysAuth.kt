/*
 * Serializable request parameters carrying uid, appCode and gameId, each a nullable String
 * defaulting to empty.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class ParamSysAuth : Serializable {
    /**
     *      "uid":"",
     *      "appCode":"",
     *      "gameId":"",
     */
    var uid:String? = ""
    var appCode:String? = ""
    var gameId:String? = ""
}
