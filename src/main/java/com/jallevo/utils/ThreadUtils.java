package com.jallevo.utils;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread pools for background work that must not slow down the user interface.
 */
public class ThreadUtils {

    private ThreadUtils() {
    }

    /**
     * A fixed pool of the given size whose threads run at background priority.
     */
    public static ExecutorService newLowPriorityExecutor(int threads) {
        final AtomicInteger count = new AtomicInteger();
        return Executors.newFixedThreadPool(threads, runnable -> {
            Thread thread = new Thread(() -> {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                runnable.run();
            }, "low-priority-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
    }
}
