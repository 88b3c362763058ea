/*
 * Runs tasks on one shared cached pool of threads named LWSDK-worker. Idle threads are reused, and
 * because they are daemons they do not keep the JVM running.
 */
package com.valvivio.gsdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程执行网络请求等耗时任务
 */
public class Dispatcher {
    private static final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "LWSDK-worker");
        thread.setDaemon(true);
        return thread;
    });

    public static void runAsync(Runnable runnable) {
        executor.execute(runnable);
    }
}
