/*
 * Reads the phone rows of the contacts provider into name-and-number pairs, one pair per number,
 * so a contact with two numbers appears twice.
 */
package com.seltavex.topeducation.utils

import android.content.Context
import android.provider.ContactsContract

object ContactUtils {
    /** A phone book entry. */
    class Contact(val name: String?, private val phone: String?) {
        fun getPhone(): String? = phone
    }

    /** Every phone number in the phone book with its contact's name (needs READ_CONTACTS). */
    @JvmStatic
    fun getAllContacts(context: Context): List<Contact?>? {
        val list = ArrayList<Contact?>()
        try {
            context.contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER
                ), null, null, null
            )?.use {
                while (it.moveToNext()) {
                    // Columns are read by position in projection order. Spaces and dashes are
                    // stripped, so "138-1234 5678" becomes "13812345678".
                    list.add(Contact(it.getString(0), it.getString(1)?.replace(" ", "")?.replace("-", "")))
                }
            }
        } catch (e: SecurityException) {
            // A missing permission gives null, which callers can tell apart from an empty phone
            // book.
            return null
        }
        return list
    }
}
