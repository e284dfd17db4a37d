/*
 * Single-method contract for work run with no arguments and no result.
 */
package unnamed

interface Executable {
    fun execute()
}
