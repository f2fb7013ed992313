/*
 * Runs work on one shared cached thread pool, which starts threads as needed and reuses idle ones;
 * execute returns at once.
 */
package com.fenmevel.core.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求线程池
 */
public class YLThreadManager {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
