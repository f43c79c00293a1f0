package com.seltavex.topeducation.widget.citypicker.adapter

import com.seltavex.topeducation.widget.citypicker.model.City

interface OnPickListener {
    fun onPick(position: Int, data: City?)
    fun onLocate()
    fun onCancel()
}
