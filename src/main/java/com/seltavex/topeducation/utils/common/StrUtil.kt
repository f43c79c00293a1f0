package com.seltavex.topeducation.utils.common

object StrUtil {
    @JvmStatic
    fun join(list: Collection<*>?, separator: String): String = list?.joinToString(separator) ?: ""

    /** The non-empty parts of a comma separated string. */
    @JvmStatic
    fun split(str: String?): List<String> = str?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
}
