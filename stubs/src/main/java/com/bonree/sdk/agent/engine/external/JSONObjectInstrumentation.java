/* Stand-in for the Bonree APM SDK: pass-through instrumentation of org.json. */
package com.bonree.sdk.agent.engine.external;

import org.json.JSONObject;

public final class JSONObjectInstrumentation {
    private JSONObjectInstrumentation() {
    }

    public static String toString(JSONObject object) {
        return object.toString();
    }
}
