/*
 * Debug helpers that name an object by simple class name and identity-hash hex; a continuation
 * falls back to its class name if its toString throws.
 */
package unnamed

import kotlin.coroutines.Continuation

val Any.classSimpleName: String
    get() = this.javaClass.simpleName

val Any.hexAddress: String
    get() = Integer.toHexString(System.identityHashCode(this))

internal fun Continuation<*>.toDebugString(): String =
    when (this) {
        is DebugContinuation -> this.toString()
        else -> runCatching { "$this@$hexAddress" }.getOrElse { "${this::class.java.name}@$hexAddress" }
    }
