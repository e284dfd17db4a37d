// Stand-in for the Tingyun (NetworkBench) APM agent (com.networkbench, not served): its build step replaced
// `new JSONObject(json)` with this call, so it makes that JSONObject.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class NBSJSONObjectInstrumentation {
    private NBSJSONObjectInstrumentation() {
    }

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }
}
