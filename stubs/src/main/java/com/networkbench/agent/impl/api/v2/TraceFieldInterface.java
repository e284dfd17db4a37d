// Stand-in for the Tingyun (NetworkBench) APM agent (com.networkbench, not served): a marker the agent's build
// step left on traced activities.
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
