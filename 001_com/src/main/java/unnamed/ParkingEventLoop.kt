/*
 * Base event loop that wakes its own thread by unparking and forwards delayed tasks.
 */
package unnamed

import java.util.concurrent.locks.LockSupport

import kotlinx.coroutines.e

/**
 *  线程相关操作：唤醒事件循环线程、调度延时任务
 */
abstract class ParkingEventLoop : EventLoop() {
    protected abstract fun getThread(): Thread

    protected fun unparkIfNotCurrent() {
        val thread = getThread()
        // No unpark from the loop's own thread; with no time source, LockSupport unparks it.
        if (Thread.currentThread() != thread) {
            TimeSourceHolder.getTimeSource()?.unpark(thread) ?: LockSupport.unpark(thread)
        }
    }

    protected fun scheduleDelayedTask(now: Long, delayedTask: e.c) {
        kotlinx.coroutines.b.f.schedule(now, delayedTask)
    }
}
