/*
 * Mutable holder for a single parentCode string that can be built with no arguments.
 */
package com.seltavex.zjyclapphoto.business

data class ParamCanton(var  parentCode : String = "")
