package com.quabedor.android.common.jobs;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One process-wide pool of threads that runs the remote jobs. The pool size given on the first
 * call to getInstance is kept.
 */
public class ThreadPoolManager {

    private static ThreadPoolManager sInstance = null;

    private final int mPoolSize;
    private ExecutorService mExecutor = null;

    public static synchronized ThreadPoolManager getInstance(int poolSize) {
        if (sInstance == null)
            sInstance = new ThreadPoolManager(poolSize);
        return sInstance;
    }

    private ThreadPoolManager(int poolSize) {
        mPoolSize = poolSize;
    }

    /**
     * Creates the threads; until then, and after a shutdown, the pool is closed.
     */
    public synchronized void start() {
        if (isClosed())
            mExecutor = Executors.newFixedThreadPool(mPoolSize);
    }

    public synchronized boolean isClosed() {
        return mExecutor == null || mExecutor.isShutdown();
    }

    /**
     * Queues job; the pool must have been started.
     */
    public synchronized void execute(RemoteJob job) {
        mExecutor.execute(job);
    }
}
