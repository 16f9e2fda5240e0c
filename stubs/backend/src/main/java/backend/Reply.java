/*
 * Wraps data in a JSON {code, msg, data} reply; GSON keeps the null fields inside data.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

/** The app's answer envelope {code, msg, data} (core.network.TResp): code 200 is success. */
public final class Reply {
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private Reply() {
    }

    public static MockResponse ok(Object data) {
        return envelope(200, "success", data);
    }

    public static MockResponse fail(int code, String msg) {
        return envelope(code, msg, null);
    }

    public static MockResponse envelope(int code, String msg, Object data) {
        JsonObject root = new JsonObject();
        root.addProperty("code", code);
        root.addProperty("msg", msg);
        root.add("data", GSON.toJsonTree(data));
        return json(root.toString());
    }

    public static MockResponse json(String json) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(json);
    }
}
