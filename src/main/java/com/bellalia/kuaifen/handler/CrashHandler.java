/*
 * Installs itself as the process-wide default uncaught-exception handler on first use, chaining to
 * whichever handler was the default before.
 */
package com.bellalia.kuaifen.handler;

import android.content.Context;
import android.util.Log;

/**
 * 异常捕获: logs an uncaught exception, then hands it to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;

	private final Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
		// Read the previous handler before replacing it; in the other order this would capture
		// itself and delegate to itself endlessly.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public static synchronized CrashHandler getInstance(Context context) {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CrashHandler", "uncaught exception in " + thread.getName(), ex);
		// With no previous handler, the crash is only logged.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
