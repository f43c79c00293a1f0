/*
 * A serializable group of circle entities under one classify name; the list starts as null.
 */
package com.seltavex.topeducation.business.classify.entity

import java.io.Serializable

class CircleClassifyBean :Serializable{
    var classifyName: String? = ""
    var list:List<CircleClassifyEntity>?= null
}
