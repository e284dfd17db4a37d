/*
 * Event loop whose b() returns the thread passed to its constructor.
 */
package unnamed

import kotlinx.coroutines.e

class ThreadEventLoop(private val thread: Thread) : e() {
    override fun b(): Thread = thread
}
