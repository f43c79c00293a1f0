/*
 * Serializable request parameter holding one video id, empty by default.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class ParamVideoId : Serializable {
    /**
     *      {
     *         	"id":""
     *         }
     */
    var id:String? = ""
}
