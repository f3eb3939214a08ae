/*
 * A static cached thread pool runs every task, and a static insertion-ordered map ties each task
 * to its Future so that cancel can find it later. Both belong to the class, not to an instance.
 * Every access to the map holds the map's lock, and entries leave the map only through cancel.
 */
package util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs BackgroundTasks off the main thread. The started tasks are shared by every TaskRunner, so
 * a fresh TaskRunner can cancel a task that another one started.
 */
public class TaskRunner {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Map<BackgroundTask<?>, Future<?>> started = new LinkedHashMap<>();

    public void execute(BackgroundTask<?> task) {
        synchronized (started) {
            started.put(task, executor.submit(task));
        }
    }

    /**
     * Stops the given task, or every started task when task is null, interrupting its sleep.
     */
    public void cancel(BackgroundTask<?> task) {
        synchronized (started) {
            Iterator<Map.Entry<BackgroundTask<?>, Future<?>>> it = started.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<BackgroundTask<?>, Future<?>> entry = it.next();
                if (task == null || entry.getKey() == task) {
                    // cancel(true) interrupts a running thread. A task that has already finished
                    // is unaffected, but its entry is still removed.
                    entry.getValue().cancel(true);
                    it.remove();
                }
            }
        }
    }
}
