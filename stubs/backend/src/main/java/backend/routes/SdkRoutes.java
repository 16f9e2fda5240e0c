/*
 * Wires the SDK endpoints onto the backend and registers the business handlers on an SdkCloud
 * built in register, with each handler recording into the store documents. The cloud field is set
 * only in register, so pointAppHere must run after it, because it reads the cloud's public key and
 * starts its TCP server.
 */
package backend.routes;

import backend.Backend;
import backend.Reply;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qq.taf.jce.JceStruct;
import com.tencent.tmf.shark.api.JceStructUtil;
import com.tencent.tmf.statistics.protocol.ReportItem;
import com.tencent.tmf.statistics.protocol.ReportRequest;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import Protocol.MCommon.ProductVersion;
import Protocol.MConch.CSConchPushResult;
import Protocol.MConch.CSConchResults;
import Protocol.MConch.CSPullConchs;
import Protocol.MConch.Conch;
import Protocol.MConch.ConchTask;
import Protocol.MConch.NewCommonConchArgs;
import Protocol.MConch.SCConchPushResult;
import Protocol.MConch.SCConchResults;
import Protocol.MConch.SCPullConchs;
import Protocol.MConch.SCPushConchs;
import Protocol.MConch.SoftUpdateInfo;
import Protocol.MConch.Time;
import Protocol.MConch.Tips;
import Protocol.MMGR.CSDCheckData;
import Protocol.MMGR.CSReportPushResult;
import Protocol.MMGR.SCDCheckRes;
import Protocol.MMGR.SCReportPushResult;
import fenrovo.PushRespPacket;
import okio.Buffer;
import okhttp3.mockwebserver.MockResponse;
import profile.KvEntry;
import profile.ProfileResp;
import profile.ProfileTask;
import profile.TagAction;
import profile.TagResp;

/**
 * Endpoints of the SDK servers.
 * <ul>
 * <li>The diagnostics log service: the app reports an upload's status (1 started, 2 uploaded, 3 failed), signed with
 * HMAC-SHA256 of the body under the app key of sdk/diag_apps.json; a started upload is handed the storage URL,
 * where the archive is then PUT. Reports and stored archives are kept in the store document "sdk/diag_log.json".</li>
 * <li>The TMF cloud ({@link SdkCloud}) at tmf/shark and on its long connection, with the servers behind it, which
 * keep their records in the store document "sdk/cloud.json": the statistics collector (command 4060, one record per
 * reported event in "stat_reports"), the push server (phase reports 23 in "push_phases", vendor notices 160, business
 * answers to pushes 1103 in "push_replies"), cloud commands (pull 11 answers the commands waiting for the device,
 * results 13 and 21 in "conch_results"), the profile server (30 in "profiles", tags 1200 in "tags") and the upgrade
 * server: a pull of command 200 hands the release of "sdk/upgrade.json" to a device whose app build is older, as an
 * upgrade command; the double check 3150 answers whether an upgrade task is still the current one (1) or not (0).</li>
 * <li>The push console: POST tmf/push with JSON {guid (else every connected device), title, content, jump (the
 * action JSON {type, url}), extra} sends a notification (command 6238), {guid, message} a pass-through message
 * (6362); answered with {"delivered": n}.</li>
 * </ul>
 */
public final class SdkRoutes implements Backend.Routes {
    static final String LOG_STATUS = "log_status/trpc.rconfig.log_task_svr.UploadLogStatusService/UpdateLogUploadStatus";
    static final String COS_OBJECT = "cos/logs.zip";
    private static final Gson GSON = new Gson();

    private SdkCloud cloud;
    private long conchTasks = 1000;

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

    private static <T extends JceStruct> T decode(byte[] data, T struct) {
        return JceStructUtil.getJceStruct(data, struct, false);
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

        cloud = new SdkCloud(backend);
        backend.on("tmf/shark", call -> new MockResponse().setHeader("Server", "QBServer")
                .setHeader("Content-Type", "application/octet-stream")
                .setBody(new Buffer().write(cloud.packet(call.bytes(), null))));
        backend.on("tmf/push", call -> {
            JsonObject req = call.json().getAsJsonObject();
            NewCommonConchArgs args = new NewCommonConchArgs();
            int cmd = req.has("message") ? 6362 : 6238;
            args.newParam = cmd == 6362 ? new ArrayList<>(Arrays.asList(req.get("message").getAsString()))
                    : new ArrayList<>(Arrays.asList(text(req, "title"), text(req, "content"), text(req, "jump"),
                    text(req, "extra")));
            SCPushConchs push = new SCPushConchs();
            push.conchTaskList = new ArrayList<>(Arrays.asList(task(cmd, JceStructUtil.jceStructToUTF8ByteArray(args),
                    null)));
            int delivered = 0;
            for (String guid : req.has("guid") ? Arrays.asList(req.get("guid").getAsString()) : cloud.connected()) {
                delivered += cloud.push(guid, 10010, push) ? 1 : 0;
            }
            JsonObject rsp = new JsonObject();
            rsp.addProperty("delivered", delivered);
            return Reply.json(rsp.toString());
        });
        backend.on("tmf/apk", call -> {
            // The package served is pkgSize zero bytes taken from sdk/upgrade.json, whereas a real
            // upgrade server serves the package file itself.
            byte[] apk = new byte[release(backend).get("pkgSize").getAsInt()];
            MockResponse response = new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                    .setHeader("Accept-Ranges", "bytes");
            String range = call.header("Range");
            if (range == null || !range.startsWith("bytes=")) {
                return response.setBody(new Buffer().write(apk));
            }
            // Only the forms bytes=from- and bytes=from-to are read. A missing end, or one past
            // the package, becomes the last byte. For example, with pkgSize 100, bytes=40-500
            // answers 206 with Content-Range bytes 40-99/100 and 60 bytes.
            String[] bounds = range.substring(6).split("-", -1);
            int from = Integer.parseInt(bounds[0].trim());
            int to = bounds[1].trim().isEmpty() ? apk.length - 1 : Math.min(apk.length - 1, Integer.parseInt(bounds[1].trim()));
            return response.setResponseCode(206).setHeader("Content-Range", "bytes " + from + "-" + to + "/" + apk.length)
                    .setBody(new Buffer().write(apk, from, to - from + 1));
        });

        cloud.on(4060, (device, data) -> {
            ReportRequest report = decode(data, new ReportRequest());
            for (ReportItem item : report.items) {
                JsonObject event = GSON.toJsonTree(item.params).getAsJsonObject();
                event.addProperty("guid", device.guid);
                cloud.record("stat_reports", event);
            }
            return null;
        });
        cloud.on(23, (device, data) -> {
            CSReportPushResult report = decode(data, new CSReportPushResult());
            cloud.record("push_phases", GSON.toJsonTree(report.resultList));
            return new SCReportPushResult();
        });
        cloud.on(160, (device, data) -> {
            cloud.record("manu_push_notices", GSON.toJsonTree(device.guid));
            return null;
        });
        cloud.on(1103, (device, data) -> {
            PushRespPacket reply = decode(data, new PushRespPacket());
            cloud.record("push_replies", GSON.toJsonTree(reply));
            return null;
        });
        cloud.on(11, (device, data) -> {
            CSPullConchs pull = decode(data, new CSPullConchs());
            SCPullConchs answer = new SCPullConchs();
            answer.conchTaskList = new ArrayList<>();
            JsonObject release = release(backend);
            if ((pull.cmdId == 0 || pull.cmdId == 200) && device.buildNo < release.get("buildNo").getAsInt()) {
                answer.conchTaskList.add(upgradeTask(backend, release));
            }
            return answer;
        });
        cloud.on(13, (device, data) -> {
            cloud.record("conch_results", GSON.toJsonTree(decode(data, new CSConchPushResult()).conchResultList));
            return new SCConchPushResult();
        });
        cloud.on(21, (device, data) -> {
            cloud.record("conch_results", GSON.toJsonTree(decode(data, new CSConchResults()).conchResultList));
            return new SCConchResults();
        });
        cloud.on(3150, (device, data) -> {
            SCDCheckRes answer = new SCDCheckRes();
            answer.res = decode(data, new CSDCheckData()).taskNo == release(backend).get("taskId").getAsLong() ? 1 : 0;
            return answer;
        });
        cloud.on(30, (device, data) -> {
            ProfileTask task = decode(data, new ProfileTask());
            JsonObject profile = new JsonObject();
            profile.addProperty("guid", device.guid);
            profile.addProperty("profileId", task.profileId);
            JsonArray entries = new JsonArray();
            for (byte[] entry : task.dataList) {
                entries.add(GSON.toJsonTree(decode(entry, new KvEntry())));
            }
            profile.add("entries", entries);
            cloud.record("profiles", profile);
            return new ProfileResp();
        });
        cloud.on(1200, (device, data) -> {
            TagAction action = decode(data, new TagAction());
            JsonObject tags = GSON.toJsonTree(action.tags).getAsJsonObject();
            tags.addProperty("guid", device.guid);
            cloud.record("tags", tags);
            return new TagResp();
        });
    }

    private static String text(JsonObject req, String name) {
        return req.has(name) ? req.get(name).getAsString() : "";
    }

    private static JsonObject release(Backend backend) {
        return backend.store().doc("sdk/upgrade.json").getAsJsonObject();
    }

    private ConchTask task(int cmd, byte[] params, Tips tips) {
        Conch conch = new Conch();
        conch.cmdId = cmd;
        conch.conchSeqno = 1;
        conch.time = new Time();
        conch.tips = tips;
        conch.params = params;
        ConchTask task = new ConchTask();
        synchronized (this) {
            task.taskId = ++conchTasks;
        }
        task.taskSeqno = 1;
        task.conchList = new ArrayList<>(Arrays.asList(conch));
        return task;
    }

    /** The upgrade command (200) for the release: its version, build, package address and size, and its tips. */
    private ConchTask upgradeTask(Backend backend, JsonObject release) {
        SoftUpdateInfo info = new SoftUpdateInfo();
        info.url = backend.url("tmf/apk");
        info.newFeature = release.get("newFeature").getAsString();
        info.newVersion = GSON.fromJson(release.get("version"), ProductVersion.class);
        info.newVersionCode = release.get("versionCode").getAsInt();
        info.newBuildno = release.get("buildNo").getAsInt();
        info.newPkgSize = release.get("pkgSize").getAsInt();
        Tips tips = new Tips();
        tips.title = release.get("title").getAsString();
        tips.msg = info.newFeature;
        tips.type = release.get("forced").getAsBoolean() ? 2 : 1;
        ConchTask task = task(200, JceStructUtil.jceStructToUTF8ByteArray(info), tips);
        task.taskId = release.get("taskId").getAsLong();
        return task;
    }

    @Override
    public void pointAppHere(Backend backend) {
        System.setProperty("fc.diag_host", backend.url(""));
        System.setProperty("fc.shark_url", backend.url("tmf/shark"));
        System.setProperty("fc.shark_public_key", cloud.publicKey());
        System.setProperty("fc.shark_key_id", "1");
        try {
            System.setProperty("fc.shark_tcp", cloud.startTcp());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
