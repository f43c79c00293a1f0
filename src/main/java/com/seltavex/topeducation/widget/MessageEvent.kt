package com.seltavex.topeducation.widget

/**
 * EventBus event: [what] is the event code, [value] its payload; a String payload is also
 * readable as [message]. [value1] carries a second payload.
 */
class MessageEvent @JvmOverloads constructor(var what: Int, var value: Any? = null) {
    var value1: Any? = null
    var message: String? = value as? String
}
