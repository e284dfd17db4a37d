package unnamed

import kotlin.coroutines.Continuation

/**
 * The "Locked" methods are called while the caller holds its lock.
 */
internal abstract class FlowAllocator<in F : Any?> {
    /**
     * Tries to allocate the given [flow], returns `true` if successful.
     */
    abstract fun allocateLocked(flow: F): Boolean

    /**
     * Frees the given [flow], returns continuations to be
     * [Continuation.resume]d after the lock is released.
     */
    abstract fun freeLocked(flow: F): Array<Continuation<Unit>?>
}
