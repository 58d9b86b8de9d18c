/* Stand-in for the Tingyun NBS agent's NBSAsyncTaskInstrumentation: the wrapper really starts the task. */
package com.networkbench.agent.impl.instrumentation;

import android.os.AsyncTask;

public class NBSAsyncTaskInstrumentation {

    private NBSAsyncTaskInstrumentation() {
    }

    /** Starts the task with the given array as its params (the array must be of the task's Params type). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static AsyncTask execute(AsyncTask task, Object... params) {
        return task.execute(params);
    }
}
