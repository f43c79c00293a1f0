/*
 * Maps a subject id to an icon resource and to a hex color string, using the same ids in both. Id
 * 9, null and any other value fall back to the default.
 */
package com.seltavex.zjyclapphoto.utils

import com.seltavex.zjyclapphoto.R

object SubjectUtil {

    /**
     * Ids 1 to 8 and 10 have their own icons; 9, null and any other value get the default icon.
     */
    fun getDrawableId(subjectId: Int?): Int {
        return when (subjectId) {
            1 -> R.mipmap.pp_icon_subject_chinesse
            2 -> R.mipmap.pp_icon_subject_english
            3 -> R.mipmap.pp_icon_subject_math
            4 -> R.mipmap.pp_icon_subject_phy
            5 -> R.mipmap.pp_icon_subject_chemistry
            6 -> R.mipmap.pp_icon_subject_biology
            7 -> R.mipmap.pp_icon_subject_history
            8 -> R.mipmap.pp_icon_subject_geography
            10 -> R.mipmap.pp_icon_subject_policy
            else -> R.mipmap.pp_icon_subject_default
        }
    }


    /**
     * Returns a #RRGGBB string for the caller to parse. Some subjects share a color: ids 3 and 7
     * both give #13BB74, and ids 4 and 8 both give #587FFF.
     */
    fun getSubjectColor(subjectId: Int?): String {
        return when (subjectId) {
            1 -> "#FFBB12"//语文
            2 -> "#FF7270"//英语
            3 -> "#13BB74"//数学
            4 -> "#587FFF"//物理
            5 -> "#A97DFC"//化学
            6 -> "#4AC1FF"//生物
            7 -> "#13BB74"//历史
            8 -> "#587FFF"//地理
            10 -> "#FFAA3A"//政治
            else -> "#CACAD1"
        }
    }

}
