/*
 * Serializable guide page data: an image resource id, a title and content.
 */
package com.seltavex.topeducation.business.guide

import java.io.Serializable

class GuideBean(var resourceId: Int = 0, var title: String = "", var content: String = "") : Serializable
