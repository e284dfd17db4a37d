package unnamed

import android.os.Handler
import android.os.Looper
import com.evdanix.qbank.bean.answer.PaperEntity

/**
 * The clock of the paper being answered: once a second it adds the second to the paper's used time and tells the
 * listener (the question page on screen, which adds it to its question). A handed-in paper (state 100) is only
 * viewed and is not timed.
 */
class TimerManager private constructor() {

    interface OnSecondListener {
        fun onSecond()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var listener: OnSecondListener? = null
    private var paper: PaperEntity? = null

    private val tick = object : Runnable {
        override fun run() {
            paper?.let { it.usedTime = it.usedTime + 1 }
            listener?.onSecond()
            handler.postDelayed(this, 1000)
        }
    }

    fun setOnSecondListener(listener: OnSecondListener?) {
        this.listener = listener
    }

    /** Starts timing the paper (again from now); mode is the paper's answer mode. */
    fun startTimer(paper: PaperEntity?, mode: Int, state: Int) {
        stopTimer()
        if (paper == null || state == 100) return
        this.paper = paper
        handler.postDelayed(tick, 1000)
    }

    fun stopTimer() {
        handler.removeCallbacks(tick)
    }

    companion object {
        private val instance = TimerManager()

        @JvmStatic
        fun getInstance(): TimerManager = instance
    }
}
