/*
 * Adds three tasks to TaskStarter in the order async, plain, async. Each task logs its name and
 * thread and counts down one shared latch. After start, the test waits up to five seconds for all
 * three. It then compares threads by each task's position in the log: the plain task on the test
 * thread, both async tasks on one other thread, a1 before a2.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

/**
 * Start-up tasks: a plain task runs at once on the starting thread; async tasks run one after another, in the
 * order added, on one other thread.
 */
public class TaskStarterTest {

    /**
     * Implements StartupTask and AsyncCheckable; isAsync returns a Kotlin Function0 that the
     * starter calls to pick the thread.
     */
    private static final class Task implements StartupTask, AsyncCheckable {
        final String name;
        final boolean async;
        final List<String> log;
        final List<Thread> threads;
        final CountDownLatch done;

        Task(String name, boolean async, List<String> log, List<Thread> threads, CountDownLatch done) {
            this.name = name;
            this.async = async;
            this.log = log;
            this.threads = threads;
            this.done = done;
        }

        @Override
        public void execute() {
            // The name and thread are added in that order, so an index found in log is read in
            // threads as well.
            log.add(name);
            threads.add(Thread.currentThread());
            // Counting down after both adds means the latch opens only once every entry is
            // recorded.
            done.countDown();
        }

        @Override
        public Function0<Boolean> isAsync() {
            return () -> async;
        }
    }

    @Test
    public void asyncTasksRunInOrderOnOneThread() throws Exception {
        // Synchronized lists, because tasks add to them from two threads.
        List<String> log = Collections.synchronizedList(new ArrayList<>());
        List<Thread> threads = Collections.synchronizedList(new ArrayList<>());
        // One count per task; if any task never runs, await returns false after five seconds and
        // the test fails.
        CountDownLatch done = new CountDownLatch(3);
        TaskStarter starter = new TaskStarter();
        starter.addTask(new Task("a1", true, log, threads, done));
        starter.addTask(new Task("s", false, log, threads, done));
        starter.addTask(new Task("a2", true, log, threads, done));

        starter.start();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Copied after the latch opens, when no task adds any more, so the indices read below stay
        // stable.
        List<Thread> byName = new ArrayList<>(threads);
        int s = log.indexOf("s");
        int a1 = log.indexOf("a1");
        int a2 = log.indexOf("a2");
        assertSame(Thread.currentThread(), byName.get(s));
        assertNotSame(Thread.currentThread(), byName.get(a1));
        // Both async tasks ran on one thread, and a1 was logged first.
        assertSame(byName.get(a1), byName.get(a2));
        assertTrue(a1 < a2);
        assertEquals(3, log.size());
    }
}
