package com.evdanix.module_frame.integral

import android.util.Log

/**
 * The points (integral) module's entry for the screens that finish a points task (e.g. 10: a paper handed in and
 * its report read, 14: a practice's report read). The program has no points module, so a finished task is only
 * logged.
 */
class IntegralAExportHelper private constructor() {

    fun checkCompleteTask(taskId: Int) {
        Log.i("IntegralAExportHelper", "points task $taskId done; no points module in this program")
    }

    companion object {
        private val INSTANCE = IntegralAExportHelper()

        @JvmStatic
        fun getInstance(): IntegralAExportHelper = INSTANCE
    }
}
