/*
 * Runs delayed tasks, timed in seconds, on one shared pool of six scheduler threads, and limits
 * how often an order poll may be rescheduled. cancelableSchedule keeps only the latest future,
 * which cancelable can then interrupt. loopOrderSchedule allows five scheduled runs per order id,
 * five seconds apart; the sixth call for that id calls onFail and forgets the id.
 */
package com.plugin.sdk.utils;

import com.plugin.sdk.callback.MethodPasserCallback;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** ====================================================================
 * 线程池 创建定时操作
 * ==================================================================== */
public class ThreadPoolUtil {
    private static final ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(6);
    /**
     * Holds only the most recent cancelable future; scheduling again replaces it, so earlier tasks
     * can no longer be cancelled from here.
     */
    private static ScheduledFuture scheduledFuture;
    private static HashMap<String, Integer> orderLoopMap = new HashMap<>();

    //延迟线程
    public static void schedule(Runnable runnable, long delay) {
        scheduledExecutorService.schedule(runnable, delay, TimeUnit.SECONDS);
    }

    public static void cancelableSchedule(Runnable runnable, long delay) {
        ThreadPoolUtil.scheduledFuture = scheduledExecutorService.schedule(runnable, delay, TimeUnit.SECONDS);
    }

    public static void cancelable() {
        // cancel(true) interrupts the task if it is already running; a finished future is left as
        // it is.
        if (scheduledFuture != null) scheduledFuture.cancel(true);
    }

    //支付循环 每5秒一次，最多5次
    public static void loopOrderSchedule(String orderId, Runnable runnable, MethodPasserCallback methodPasserCallback) {
        if (!orderLoopMap.containsKey(orderId))
            orderLoopMap.put(orderId, 5);

        // Example: calls one to five read 5, 4, 3, 2 and 1, store one less each time and schedule
        // the runnable after 5 s; the sixth call reads 0.
        int num = orderLoopMap.get(orderId);
        if (num > 0) {
            orderLoopMap.put(orderId, orderLoopMap.get(orderId) - 1);
            scheduledExecutorService.schedule(runnable, 5, TimeUnit.SECONDS);
        } else {
            orderLoopMap.remove(orderId);
            methodPasserCallback.onFail();   //循环请求失败
        }
    }

    public static void cancelableLoopOrderSchedule(String orderId) {
        // Only drops the counter. A run that is already scheduled still executes, and a later call
        // starts counting from five again.
        orderLoopMap.remove(orderId);
    }
}
