/*
 * Holds a contact's phone, defaulting to null, and name, defaulting to empty.
 */
package com.seltavex.topeducation.business.friends.entity

data class ContactsEntity(var phone: String?= null, var name: String? = "")
