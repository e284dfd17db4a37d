package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineStart

@Throws(InterruptedException::class)
fun <T : Any?> runBlocking(
        context: CoroutineContext = EmptyCoroutineContext,
        block: suspend ScopeWithContext.() -> T
): T {
    val currentThread = Thread.currentThread()
    val contextInterceptor = context[ContinuationInterceptor]
    val eventLoop: EventLoop?
    val newContext: CoroutineContext
    if (contextInterceptor == null) {
        // create or use private event loop if no dispatcher is specified
        eventLoop = ThreadEventLoopHolder.eventLoop
        newContext = newCoroutineContext(GlobalScope, context + eventLoop)
    } else {
        // See if context's interceptor is an event loop that we shall use
        // or take an existing thread-local event loop if present to avoid blocking it (but don't create one)
        eventLoop = (contextInterceptor as? EventLoop)?.takeIf { it.shouldBeProcessedFromContext() }
            ?: ThreadEventLoopHolder.currentOrNull()
        newContext = newCoroutineContext(GlobalScope, context)
    }
    val blockingCoroutine = BlockingCoroutine<T>(newContext, currentThread, eventLoop)
    // The coroutine is passed as its own receiver, so joinBlocking waits for the block's result.
    blockingCoroutine.start(CoroutineStart.DEFAULT, blockingCoroutine, block)
    return blockingCoroutine.joinBlocking()
}
