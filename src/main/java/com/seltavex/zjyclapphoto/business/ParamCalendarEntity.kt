/*
 * Mutable holder for a release month, year and uid; every field has a default, so it can be built
 * with no arguments.
 */
package com.seltavex.zjyclapphoto.business

data class ParamCalendarEntity (
     var releaseMonth :Int = 0,
     var releaseYear :Int = 0,
    var uid : String = ""
)
