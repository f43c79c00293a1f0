/*
 * Holds a selectable option's display name and its checked state.
 */
package com.seltavex.topeducation.business.guide

class GuideSelectEntity(var name: String? = "", var check: Boolean = false)
