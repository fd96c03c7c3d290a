package com.eltator.game.sdk;

import android.content.Context;

import com.eltator.gamesdk.utils.TwCrashHandlerInfoUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Stores an uncaught exception with its time, for the next SDK init to send, then hands it on to
 * the handler that was there before.
 */
public class TwCrashHandler implements Thread.UncaughtExceptionHandler {

    private static TwCrashHandler instance;

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static TwCrashHandler getInstance() {
        if (instance == null) {
            instance = new TwCrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        // Skipped when this handler is already installed, so a second init never stores itself as
        // the previous handler and then calls itself in a loop.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        // Saved before the previous handler runs, because that handler usually ends the process.
        TwCrashHandlerInfoUtils.saveCrashHandlerInfo(mContext, trace.toString());
        // With no previous handler, the exception stops here.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
