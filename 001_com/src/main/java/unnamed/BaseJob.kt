/*
 * Abstract base for jobs, adding nothing to AbstractJob beyond its name.
 */
package unnamed

abstract class BaseJob : AbstractJob()
