/*
 * Runs background work on two shared thread pools and offers a Runnable base class that reports
 * start, progress and end on the main thread. execute feeds a pool of 4 core and 5 maximum
 * threads, and executeEx feeds one of 8 core and 12 maximum threads. Each pool has its own queue
 * of 100 and uses the same naming factory and a rejection handler that only logs.
 * ThreadPoolRunnable posts messages to a main-looper Handler before and after onBackground runs on
 * a worker thread.
 */
package com.alvaza.base.lib.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolUtils {
    private static ThreadPoolExecutor threadPool;
    private static ThreadPoolExecutor threadPoolEx;
    /**
     * Idle threads above the core count end after this many seconds.
     */
    private static int KEEP_ALIVE_TIME = 2; // s
    /**
     * Bounded queue: a pool grows past its core size only once this is full. With 4 busy threads
     * and 100 queued tasks, the 105th task starts a fifth thread, and the 106th is rejected.
     */
    private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(100);
    private static BlockingQueue<Runnable> workQueueEx = new ArrayBlockingQueue<Runnable>(100);
    /**
     * Shared by both pools, so thread names stay unique across them.
     */
    private final static AtomicInteger threadNumber = new AtomicInteger();
    private static ThreadFactory threadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "VE thread pool-" + threadNumber.getAndIncrement());

        }
    };

    static {
        RejectedExecutionHandler rejectedExecutionHandler = new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                // A rejected task is dropped after this log line; execute does not throw to its
                // caller.
                Log.e("rejectedExecution", "there are too many runnable waiting for it,current hashcode :" + executor.hashCode());
            }
        };
        threadPool = new ThreadPoolExecutor(4, 5, KEEP_ALIVE_TIME, TimeUnit.SECONDS, workQueue, threadFactory, rejectedExecutionHandler);
        threadPoolEx = new ThreadPoolExecutor(8, 12, KEEP_ALIVE_TIME, TimeUnit.SECONDS, workQueueEx, threadFactory, rejectedExecutionHandler);
    }

    public static void execute(Runnable runnable) {
        threadPool.execute(runnable);
    }

    public static void executeEx(Runnable runnable) {
        threadPoolEx.execute(runnable);
    }

    private ThreadPoolUtils() {
    }

    /**
     * The Handler is bound to the main looper in the constructor, so onStart, onprogressUpdate and
     * onEnd run on the main thread from whatever thread creates the object. Messages are handled
     * in send order, so onStart comes before any progress and onEnd comes last. If onBackground
     * throws, no end message is sent.
     */
    public static abstract class ThreadPoolRunnable implements Runnable {
        Handler eventHandler;
        private final int MSG_START = 0;
        private final int MSG_END = 1;
        private final int MSG_PROGRESS = 2;
        /**
         * Set on the worker thread when run starts and cleared on the main thread when the end
         * message is handled; publishProgress sends nothing while it is false.
         */
        private boolean isrunning = false;

        public void onStart() {

        }

        public void onprogressUpdate(int progress) {

        }

        public void onEnd() {

        }

        public abstract void onBackground();


        public ThreadPoolRunnable() {
            eventHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.what == MSG_START) {
                        onStart();
                    } else if (msg.what == MSG_END) {
                        isrunning = false;
                        onEnd();
                    } else if (msg.what == MSG_PROGRESS) {
                        // The progress int was boxed into obj and is turned back into an int
                        // through its string form.
                        onprogressUpdate(Integer.parseInt(msg.obj.toString()));
                    }
                    return false;
                }
            });
        }

        protected final void publishProgress(int progress) {
            if (isrunning) {
                Message m = eventHandler.obtainMessage(MSG_PROGRESS);
                m.obj = progress;
                m.sendToTarget();
            }
        }

        @Override
        public void run() {
            isrunning = true;
            eventHandler.sendEmptyMessage(MSG_START);
            onBackground();
            eventHandler.sendEmptyMessage(MSG_END);
        }

    }

}
