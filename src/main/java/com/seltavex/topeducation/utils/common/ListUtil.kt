/*
 * True only for a non-null collection holding at least one element.
 */
package com.seltavex.topeducation.utils.common

object ListUtil {
    @JvmStatic
    fun isNotEmpty(list: Collection<*>?): Boolean = list != null && list.isNotEmpty()
}
