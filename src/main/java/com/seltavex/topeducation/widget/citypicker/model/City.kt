package com.seltavex.topeducation.widget.citypicker.model

/**
 * A city of the city picker.
 */
open class City(var name: String = "", var province: String = "", var pinyin: String = "", var code: String = "")
