/* Stand-in for the Tingyun NBS agent's NBSAppAgent: the builder chain works, starting the agent does nothing here. */
package com.networkbench.agent.impl;

import android.content.Context;

public class NBSAppAgent {

    private NBSAppAgent() {
    }

    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return new NBSAppAgent();
    }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
        return this;
    }

    public void startInApplication(Context context) {
        // No monitoring agent runs here.
    }
}
