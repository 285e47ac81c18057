/*
 * Lazily creates one thread pool shared app-wide, using double-checked locking on the class.
 */
package com.jalbetro.onehit.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OneHitExecutor {

    private static Executor exec = null;

    public static Executor getExecutor() {
        if (exec == null) {
            synchronized (OneHitExecutor.class) {
                if (exec == null) {
                    // Because the queue is unbounded, the pool stays at its 15 core threads and
                    // queues further tasks.
                    exec = new ThreadPoolExecutor(15, 200, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
                }
            }
        }
        return exec;
    }
}
