package com.seltavex.zjyclapphoto.entity

/**
 * EventBus event: a code and an optional value; a String value is also the message.
 */
class MessageEvent @JvmOverloads constructor(var what: Int, var value: Any? = null) {
    var value1: Any? = null
    var message: String? = value as? String
}
