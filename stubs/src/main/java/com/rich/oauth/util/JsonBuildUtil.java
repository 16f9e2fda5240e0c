// Stand-in for the carrier one-click login SDK (a sign-in service: not rebuilt here). Init succeeds; there is no
// SIM on this machine, so pre-login and login fail and the app takes its SMS path.
package com.rich.oauth.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuildUtil {
    /** A result as JSON text: {"resultCode": code, "resultDesc": desc}. */
    public static String getJsonString(int code, String desc) {
        try {
            return new JSONObject().put("resultCode", code).put("resultDesc", desc).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
