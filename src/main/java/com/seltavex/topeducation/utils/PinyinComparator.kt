package com.seltavex.topeducation.utils

import com.seltavex.topeducation.business.friends.FriendsEntity

/**
 * Orders friends by the pinyin of their names, A to Z; names that don't start with a letter come
 * last.
 */
class PinyinComparator : Comparator<FriendsEntity> {
    override fun compare(o1: FriendsEntity, o2: FriendsEntity): Int {
        val a = o1.pinyin
        val b = o2.pinyin
        val aLetter = a.isNotEmpty() && a[0].uppercaseChar() in 'A'..'Z'
        val bLetter = b.isNotEmpty() && b[0].uppercaseChar() in 'A'..'Z'
        if (aLetter != bLetter) return if (aLetter) -1 else 1
        return a.compareTo(b, ignoreCase = true)
    }
}
