package backend.routes;

import backend.Backend;
import backend.Reply;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;

/**
 * Endpoints of the SDK servers. The diagnostics log service: the app reports an upload's status (1 started,
 * 2 uploaded, 3 failed), signed with HMAC-SHA256 of the body under the app key of sdk/diag_apps.json; a started
 * upload is handed the storage URL, where the archive is then PUT. Reports and stored archives are kept in the
 * store document "sdk/diag_log.json".
 */
public final class SdkRoutes implements Backend.Routes {
    static final String LOG_STATUS = "log_status/trpc.rconfig.log_task_svr.UploadLogStatusService/UpdateLogUploadStatus";
    static final String COS_OBJECT = "cos/logs.zip";

    private static String hmacHex(String body, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder sb = new StringBuilder();
        for (byte b : mac.doFinal(body.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static JsonObject log(Backend backend) {
        return backend.store().doc("sdk/diag_log.json").getAsJsonObject();
    }

    @Override
    public void register(Backend backend) {
        backend.on(LOG_STATUS, call -> {
            JsonObject apps = backend.store().doc("sdk/diag_apps.json").getAsJsonObject();
            String appId = call.header("AppId");
            if (appId == null || !apps.has(appId)
                    || !hmacHex(call.body(), apps.get(appId).getAsString()).equals(call.header("Signature"))) {
                return new MockResponse().setResponseCode(403);
            }
            JsonObject req = call.json().getAsJsonObject();
            synchronized (backend) {
                log(backend).getAsJsonArray("reports").add(req);
            }
            JsonObject rsp = new JsonObject();
            rsp.addProperty("ret_code", 0);
            rsp.addProperty("server_time", System.currentTimeMillis() / 1000);
            if (req.get("upload_status").getAsInt() == 1) {
                rsp.addProperty("upload_url", backend.url(COS_OBJECT));
            }
            return Reply.json(rsp.toString());
        });
        backend.on(COS_OBJECT, call -> {
            if (!"PUT".equals(call.method()) || call.header("Authorization") == null
                    || !call.header("Authorization").startsWith("q-sign-algorithm=sha1")) {
                return new MockResponse().setResponseCode(403);
            }
            JsonObject object = new JsonObject();
            object.addProperty("size", call.raw().getBodySize());
            object.addProperty("md5", call.header("Content-MD5"));
            synchronized (backend) {
                log(backend).getAsJsonArray("objects").add(object);
            }
            return new MockResponse().setResponseCode(200).setHeader("ETag", "\"" + call.header("Content-MD5") + "\"");
        });
    }

    @Override
    public void pointAppHere(Backend backend) {
        System.setProperty("fc.diag_host", backend.url(""));
    }
}
