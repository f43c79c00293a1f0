/*
 * An empty singleton object that declares no members or behaviour.
 */
package com.seltavex.topeducation.utils

object PopWindowUtil
