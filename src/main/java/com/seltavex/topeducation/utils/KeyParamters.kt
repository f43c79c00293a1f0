package com.seltavex.topeducation.utils

import com.google.gson.Gson

/** The key parameters that AESCodec encrypts; [toString] gives them as JSON. */
class KeyParamters(var sign: String?, var appId: String?, var expiryTime: Long?) {
    override fun toString(): String = Gson().toJson(this)
}
