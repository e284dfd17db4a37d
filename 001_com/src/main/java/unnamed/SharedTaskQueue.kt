/*
 * Fixes TaskQueue's element type to Task and passes false to its constructor.
 */
package unnamed

class SharedTaskQueue : TaskQueue<Task>(false)
