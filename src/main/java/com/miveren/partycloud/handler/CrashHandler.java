/*
 * Logs an uncaught exception, then passes it to the handler that was installed before. init must
 * be called to take over, because it saves the current default handler and installs this one. The
 * context is used only for the package name in the log line.
 */
package com.miveren.partycloud.handler;

import android.content.Context;

import com.miveren.rfutils.utils.LogUtils;

/**
 * 未捕获异常处理：记录崩溃日志后交给原来的默认处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private final Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Context context) {
        this.context = context;
    }

    public void init() {
        // The previous handler is saved before this one is installed, so the crash can be passed
        // on to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtils.e(TAG, "crash in " + thread.getName() + " (" + context.getPackageName() + ")", ex);
        // If no earlier handler existed, the crash is only logged and the thread ends without
        // further handling.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
