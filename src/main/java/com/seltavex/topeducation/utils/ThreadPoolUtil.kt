/*
 * One shared executor, created lazily and thread-safely on the first getInstance(), runs
 * background tasks.
 */
package com.seltavex.topeducation.utils

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class ThreadPoolUtil private constructor() {
    /**
     * With the unbounded queue, tasks beyond three running ones wait in line instead of starting
     * extra threads.
     */
    private val executor = ThreadPoolExecutor(3, 5, 30, TimeUnit.SECONDS, LinkedBlockingQueue())

    fun executeTask(runnable: Runnable) {
        executor.execute(runnable)
    }

    /** Drops the task if it has not started yet. */
    fun removeTask(runnable: Runnable) {
        executor.remove(runnable)
    }

    companion object {
        private val single by lazy { ThreadPoolUtil() }

        @JvmStatic
        fun getInstance(): ThreadPoolUtil = single
    }
}
