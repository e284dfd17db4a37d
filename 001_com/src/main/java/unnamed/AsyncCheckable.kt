/*
 * Exposes a function that callers invoke to get the current async flag.
 */
package unnamed

interface AsyncCheckable{
    fun isAsync(): () -> Boolean
}
