/*
 * Base for descriptors tied to an AtomicOp; atomicOp must be assigned before it is read.
 */
package unnamed

internal abstract class AtomicDescriptor {
    lateinit var atomicOp: AtomicOp<*>

    abstract fun complete(op: AtomicOp<*>, failure: Any?)
    abstract fun prepare(op: AtomicOp<*>): Any?
}
