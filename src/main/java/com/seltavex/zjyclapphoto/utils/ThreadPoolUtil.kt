package com.seltavex.zjyclapphoto.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ThreadPoolUtil private constructor() {
    private val executor: ExecutorService = Executors.newFixedThreadPool(3)

    fun executeTask(task: Runnable) {
        executor.execute(task)
    }

    companion object {
        private val instance = ThreadPoolUtil()

        @JvmStatic
        fun getInstance(): ThreadPoolUtil = instance
    }
}
