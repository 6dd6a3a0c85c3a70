package eldevan.connector.workday.utility;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The thread that fetches the worker pages of an aggregation, shared by its iterators; it is
 * started on the first page and stopped by closeResources.
 */
public class WorkDayExecutorUtility {

    private ExecutorService executorService;

    public synchronized <T> Future<T> submit(Callable<T> task) {
        if (executorService == null) {
            // With one thread, pages are fetched one at a time in submission order. Daemon threads
            // don't keep the JVM alive if closeResources is never called.
            executorService = Executors.newSingleThreadExecutor(r -> {
                Thread thread = new Thread(r, "workday-page-fetch");
                thread.setDaemon(true);
                return thread;
            });
        }
        return executorService.submit(task);
    }

    /**
     * Stops the fetching thread; a later submit starts a new one.
     */
    public synchronized void closeResources() {
        if (executorService != null) {
            // Interrupts the fetch in progress and drops queued ones; the Futures of dropped tasks
            // never complete.
            executorService.shutdownNow();
            executorService = null;
        }
    }
}
