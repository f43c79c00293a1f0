/*
 * Offers start and stop hooks for location; both bodies are empty, so calling them does nothing.
 */
package com.seltavex.zjyclapphoto.utils

object LocationService {
    fun startLocation() {
    }

    fun stopLocation() {
    }
}
