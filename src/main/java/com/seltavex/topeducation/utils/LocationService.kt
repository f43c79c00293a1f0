/*
 * Location start and stop calls whose bodies are empty, so they do nothing.
 */
package com.seltavex.topeducation.utils

object LocationService {

    fun startLocation() {}

    fun stopLocation() {}

}
