package com.jallevo.library.networking.api;

import android.content.Context;
import android.util.Log;

import com.jallevo.library.networking.Callback;
import com.jallevo.library.networking.task.Task;
import com.jallevo.library.utils.SLog;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Singleton class for access to the ThreadPoolExecutor object which is running and executing all the tasks
 * in the application
 */
public class PCApiConnector {

    /**
     * At least two threads even on a single-core device.
     */
    public static final int DEFAULT_THREAD_POOL_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());

    private static volatile PCApiConnector _instance = null;
    private Context context;

    public TrackingThreadPool getWorkersPool() {
        return workersPool;
    }

    private TrackingThreadPool workersPool;

    /**
     * Double-checked locking on a volatile field. Only the first call's context is kept; later
     * arguments are ignored.
     */
    public static PCApiConnector getInstance(Context appContext) {

        if (_instance == null) {
            synchronized (PCApiConnector.class) {
                if (_instance == null) {
                    PCApiConnector connector = new PCApiConnector();
                    connector.initConnector();
                    connector.context = appContext;
                    _instance = connector;

                    android.util.Log.d(TAG,"PCApiConnector new Instance");
                }
            }

        }

        return _instance;
    }

    public Context getContext() {
        return context;
    }

    public static final String TAG = "PCApiConnector";

    /**
     * Initializes the capsule - this is where all the threads spawn, based on the Android class ThreadPoolExecutor and
     * a simple execution Runnable queue - this is the base for the system
     */

    private void initConnector() {

        int threadPoolSize = DEFAULT_THREAD_POOL_SIZE;
        SLog.d(TAG, "CORE_THREADS: " + threadPoolSize);

        // The queue is unbounded, so offers never fail and the pool never starts threads beyond
        // threadPoolSize; the maximum of threadPoolSize * 2 is never reached.
        workersPool = new TrackingThreadPool(threadPoolSize,
                threadPoolSize * 2,
                60,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), // building queue as ArrayBlockingQueue will not allow infinity DOCS:
                // If fewer than corePoolSize threads are running, the Executor always prefers adding a new thread rather than queuing.
                // If corePoolSize or more threads are running, the Executor always prefers queuing a request rather than adding a
                // new thread. If a request cannot be queued, a new thread is created unless this would exceed maximumPoolSize, in
                // which case, the task will be rejected.
                new PriorityThreadFactory());

        //enable killing the core threads of the pool if no new tasks are incoming after some time - it still keeps the queue
        // untouched
        workersPool.allowCoreThreadTimeOut(true);
    }

    /**
     * Restarts the ThreadPool (Killing all active threads) - including the task queue
     */

    public synchronized void restart() {
        // shutdownNow interrupts running workers and returns queued tasks that never started;
        // those are dropped, not resubmitted. A new pool replaces the old one, so anyone still
        // holding the result of getWorkersPool() has the shut-down pool, which rejects new tasks.
        List<Runnable> cancelledTasks = workersPool.shutdownNow();
        initConnector();

        SLog.w(TAG, "Shutdown with " + cancelledTasks.size() + " cancelled tasks");
    }

    /**
     * This method is use to add a task in the tasks queue of the ThreadPool executor
     *
     * @param r  - the runnable that needs to be executed
     */
    public synchronized void execute(Runnable r) {

        // submit wraps r in a FutureTask, which is why afterExecute unwraps it. The logged count
        // covers running tasks only, not queued ones.
        workersPool.submit(r);
        Log.d(TAG,"TrackingThreadPool Runnable: " + r);
        Log.d(TAG,"TrackingThreadPool getNumberOfTasks(): " + workersPool.getNumberOfTasks());
    }

    public <T> void execute(Task<T> task, Callback<T> callback) {
        // task.run(callback) executes on a pool thread, not on the caller's thread.
        execute(() -> task.run(callback));
    }

    public synchronized <T> Future<T> getFuture(Callable<T> callable) {
        return workersPool.submit(callable);
    }

    /**
     * This Factory is created for telling the System that all the threads that needs to be created in this Executor needs
     * to have a background priority so This should serve as an indicator-flag that telling the System that this thread is running
     * on background priority and so it will be its Job to make sure that the thread priorities are properly executed
     */
    private static final class PriorityThreadFactory implements ThreadFactory {

        private static final String BACKGROUND_THREADS_GROUP = "pcland-pool";
        /**
         * MIN_PRIORITY + 3 is 4, one below NORM_PRIORITY.
         */
        private static final int JAVA_THREAD_PRIORITY_BACKGROUND = Thread.MIN_PRIORITY + 3;
        private AtomicInteger count = new AtomicInteger(1);
        private ThreadGroup threadGroup;

        public PriorityThreadFactory() {
            threadGroup = new ThreadGroup(BACKGROUND_THREADS_GROUP);
            // The group maximum caps any higher priority set on its threads later.
            threadGroup.setMaxPriority(JAVA_THREAD_PRIORITY_BACKGROUND);
        }

        @Override
        public Thread newThread(final Runnable r) {

            Runnable priorityRunnable = new Runnable() {

                @Override
                public void run() {

                    // Set from inside the runnable because Process.setThreadPriority applies to
                    // the calling thread, so it must run on the worker itself.
                    Thread.currentThread().setPriority(JAVA_THREAD_PRIORITY_BACKGROUND);
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

                    SLog.d(TAG, String.format("thread: %s)", Thread.currentThread()));
                    SLog.d(TAG, String.format("threadGroup: %s)", Thread.currentThread().getThreadGroup()));

                    r.run();
                }
            };
            // Numbering starts at 1. Each restart builds a new factory, so names start again from
            // pcloud-background-thread-1.
            return new Thread(threadGroup, priorityRunnable, "pcloud-background-thread-" + count.getAndIncrement());
        }
    }

    public static final class TrackingThreadPool extends ThreadPoolExecutor {

        /**
         * Counts tasks between beforeExecute and afterExecute, that is those running now, not
         * those waiting in the queue.
         */
        private AtomicInteger taskCount = new AtomicInteger(0);

        public TrackingThreadPool(int corePoolSize,
                                            int maximumPoolSize,
                                            long keepAliveTime,
                                            TimeUnit unit,
                                            BlockingQueue<Runnable> workQueue,
                                            ThreadFactory threadFactory) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        }

        @Override
        protected void beforeExecute(Thread t, Runnable r) {
            super.beforeExecute(t, r);
            taskCount.getAndIncrement();
            SLog.d(TAG, String.format("taskCount: %s, beforeExecute(Thread t: %s, Runnable r: %s)", taskCount, t, r));
        }

        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            super.afterExecute(r, t);
            taskCount.getAndDecrement();

            // get() does not block here because the task has already finished; it only surfaces
            // the exception that FutureTask stored.
            if (r instanceof FutureTask) {
                FutureTask task = (FutureTask) r;
                try {
                    // need to have this call in order to rethrow exceptions wrapped and hidden in
                    // FutureTask
                    task.get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();

                    if (e.getCause() instanceof RuntimeException) {
                        // Rethrowing from afterExecute ends this worker thread with that
                        // exception, and the pool starts a replacement. Checked causes are only
                        // printed.
                        throw (RuntimeException) e.getCause();
                    }
                }
            }

            SLog.d(TAG, String.format("taskCount: %s, afterExecute(Runnable r: %s, Throwable t: %s)", taskCount, r, t));
        }

        public int getNumberOfTasks() {
            return taskCount.get();
        }
    }
}
