/* Stand-in for the Tingyun NBS agent's TraceFieldInterface: a marker interface with no methods. */
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
