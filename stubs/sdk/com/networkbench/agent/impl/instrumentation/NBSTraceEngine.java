/* Stand-in for the Tingyun NBS agent's NBSTraceEngine: the app's hook does nothing here. */
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {

    private NBSTraceEngine() {
    }

    public static void startTracing(String name) {
    }
}
