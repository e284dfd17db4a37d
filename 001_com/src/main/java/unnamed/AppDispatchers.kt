/*
 * Exposes app-wide coroutine dispatchers; main is looked up in its holder on each read, the others
 * are fixed at initialization.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher

object AppDispatchers {
    @JvmStatic
    val main: MainDispatcher
        get() = MainDispatcherHolder.dispatcher

    @JvmStatic
    val default: CoroutineDispatcher = createDefaultDispatcher()

    @JvmStatic
    val IO: CoroutineDispatcher = DefaultCoroutineScheduler.IO

    @JvmStatic
    val unconfined: CoroutineDispatcher = kotlinx.coroutines.Unconfined
}
