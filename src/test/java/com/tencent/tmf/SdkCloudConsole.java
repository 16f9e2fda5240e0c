package com.tencent.tmf;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import testsupport.TestBackend;

/** The tests' hand on the SDK servers of the backend stand-in: the push console and the cloud's records. */
public final class SdkCloudConsole {
    private static final OkHttpClient http = new OkHttpClient();

    private SdkCloudConsole() {
    }

    /** Hands the push server a message (see backend.routes.SdkRoutes); answers how many devices got it. */
    public static int push(JsonObject message) {
        Request request = new Request.Builder().url(TestBackend.get().url("tmf/push"))
                .post(RequestBody.create(message.toString(), MediaType.get("application/json"))).build();
        try (Response response = http.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().get("delivered").getAsInt();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The records the cloud keeps (statistics reports, push phases, profiles, tags, conch results). */
    public static JsonObject records() {
        return TestBackend.get().store().doc("sdk/cloud.json").getAsJsonObject();
    }
}
