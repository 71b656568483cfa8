/*
 * Posts a runnable to the main looper, so it runs later on the UI thread rather than inline.
 */
package com.eldetix.eldetix_sdk.Manager;

import android.os.Handler;
import android.os.Looper;

/**
 * 把回调切到 UI（主）线程执行
 */
public class ThreadManager {

    public static void runInUIThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
