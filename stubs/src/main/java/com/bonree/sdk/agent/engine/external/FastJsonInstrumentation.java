/* Stand-in for the Bonree APM SDK: JSON-to-object parsing, done here by Gson. */
package com.bonree.sdk.agent.engine.external;

import com.google.gson.Gson;

public final class FastJsonInstrumentation {
    private FastJsonInstrumentation() {
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }
}
