/*
 * Imitates two live media servers on a mock web server. The first is a Janus-style signalling
 * gateway: it answers each streaming-plugin request at once, and queues the outcome of each plugin
 * message on its session for the GET long poll. The second is a camera server that grants tokens,
 * keeps a control queue over WebSockets and streams generated H.264. Session handles and each
 * scene's last viewport are also written into the store documents.
 */
package backend.routes;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import backend.Backend;
import backend.Call;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;
import okio.ByteString;

/**
 * The live media servers, which can't be had, on this machine:
 * <ul>
 * <li>the multi-view media gateway (settings fc.vsm_gateway, fc.vsm_thumbs): the Janus-style REST signalling of its
 * streaming plugin under vsm/janus (create, long-poll, attach, watch with an SDP offer, answer, trickle, configure
 * sub-stream, switch, stop, destroy) for the mountpoints of data live/gateway.json, and the snapshot service of its
 * sub-streams; each session's handles and chosen sub-stream are kept in that store document under "sessions", and a
 * session missing there is unknown to the gateway (404);</li>
 * <li>the remote-camera server (the base zhkj/api that the feed item hands to the camera SDK): the scene list and
 * status, control requests, the control WebSocket (alive, the control queue with its expiry, viewport control
 * broadcast as coorInfo and kept under "viewports" in that store document, client exit) and the stream WebSocket,
 * which sends its size and then generated H.264 access units; scenes and timings from data live/camera.json.</li>
 * </ul>
 */
public final class LiveRoutes implements Backend.Routes {
    static final String GATEWAY = "live/gateway.json";
    static final String CAMERA = "live/camera.json";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final ScheduledExecutorService TIMER = Executors.newScheduledThreadPool(2, r -> {
        Thread thread = new Thread(r, "live-backend");
        thread.setDaemon(true);
        return thread;
    });

    private Backend backend;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        registerGateway();
        registerCamera();
    }

    @Override
    public void pointAppHere(Backend backend) {
        System.setProperty("fc.vsm_gateway", backend.url("vsm"));
        System.setProperty("fc.vsm_thumbs", backend.url("vsm/thumbs"));
    }

    private JsonObject doc(String name) {
        return backend.store().doc(name).getAsJsonObject();
    }

    private static MockResponse json(JsonObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString());
    }

    private static long newId() {
        return 1 + (RANDOM.nextLong() >>> 12);
    }

    private static String token() {
        return Long.toString(RANDOM.nextLong() >>> 1, 36);
    }

    // ------------------------------------------------------------------ media gateway

    /** One signalling session: its handles and the events waiting for its long poll. */
    private static final class Session {
        final long id;
        final BlockingQueue<JsonObject> events = new LinkedBlockingQueue<>();
        final Map<Long, JsonObject> handles = new ConcurrentHashMap<>();

        Session(long id) {
            this.id = id;
        }
    }

    private final Map<Long, Session> sessions = new ConcurrentHashMap<>();

    private void registerGateway() {
        backend.on("vsm/janus", call -> {
            JsonObject msg = call.json().getAsJsonObject();
            String transaction = msg.has("transaction") ? msg.get("transaction").getAsString() : "";
            if (!"create".equals(text(msg, "janus"))) {
                return json(janusError(transaction, 453, "Unhandled request '" + text(msg, "janus") + "' at this path"));
            }
            Session session = new Session(newId());
            sessions.put(session.id, session);
            sessionsDoc().add(String.valueOf(session.id), new JsonObject());
            backend.on("vsm/janus/" + session.id, c -> sessionRequest(session.id, c));
            JsonObject reply = reply("success", transaction);
            JsonObject data = new JsonObject();
            data.addProperty("id", session.id);
            reply.add("data", data);
            return json(reply);
        });
        // The player asks for ".../api/v1//file/snapshot/list"; the backend reads repeated slashes as one.
        backend.on("vsm/thumbs/api/v1/file/snapshot/list", call -> {
            JsonObject reply = new JsonObject();
            String stream = call.param("streamId", "");
            int index = streams().indexOf(stream);
            if (index < 0) {
                reply.addProperty("code", 404);
                reply.addProperty("msg", "no such stream " + stream);
                return json(reply);
            }
            reply.addProperty("code", 200);
            JsonObject data = new JsonObject();
            data.addProperty("key", backend.url("vsm/thumbs/snapshot/" + stream + ".png") + "?t=" + System.currentTimeMillis());
            reply.add("data", data);
            return json(reply);
        });
        for (String stream : streams()) {
            backend.on("vsm/thumbs/snapshot/" + stream + ".png", call -> snapshot(streams().indexOf(stream)));
        }
    }

    private JsonObject sessionsDoc() {
        JsonObject gateway = doc(GATEWAY);
        if (!gateway.has("sessions")) {
            gateway.add("sessions", new JsonObject());
        }
        return gateway.getAsJsonObject("sessions");
    }

    private List<String> streams() {
        List<String> streams = new ArrayList<>();
        for (JsonElement mount : doc(GATEWAY).getAsJsonArray("mountpoints")) {
            for (JsonElement stream : mount.getAsJsonObject().getAsJsonArray("streams")) {
                streams.add(stream.getAsString());
            }
        }
        return streams;
    }

    private JsonObject mount(long id) {
        for (JsonElement mount : doc(GATEWAY).getAsJsonArray("mountpoints")) {
            if (mount.getAsJsonObject().get("id").getAsLong() == id) {
                return mount.getAsJsonObject();
            }
        }
        return null;
    }

    /** A snapshot of a sub-stream: a frame in the sub-stream's own colour. */
    private static MockResponse snapshot(int index) throws IOException {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(index / 4f, 0.6f, 0.8f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(out.toByteArray()));
    }

    private MockResponse sessionRequest(long sessionId, Call call) throws InterruptedException {
        Session session = sessions.get(sessionId);
        if (session == null || !sessionsDoc().has(String.valueOf(sessionId))) {
            return new MockResponse().setResponseCode(404).setBody("No such session " + sessionId);
        }
        if ("GET".equals(call.method())) {
            // The long poll: the next event, or a keepalive after 30 s; 404 once the session is gone.
            for (int i = 0; i < 30; i++) {
                JsonObject event = session.events.poll(1, TimeUnit.SECONDS);
                if (event != null) {
                    return json(event);
                }
                if (!sessionsDoc().has(String.valueOf(sessionId))) {
                    return new MockResponse().setResponseCode(404).setBody("No such session " + sessionId);
                }
            }
            return json(reply("keepalive", null));
        }
        JsonObject msg = call.json().getAsJsonObject();
        String transaction = text(msg, "transaction");
        switch (text(msg, "janus")) {
            case "attach":
                if (!"janus.plugin.streaming".equals(text(msg, "plugin"))) {
                    return json(janusError(transaction, 460, "No such plugin '" + text(msg, "plugin") + "'"));
                }
                long handleId = newId();
                JsonObject handle = new JsonObject();
                handle.addProperty("state", "attached");
                session.handles.put(handleId, handle);
                sessionsDoc().getAsJsonObject(String.valueOf(sessionId)).add(String.valueOf(handleId), handle);
                JsonObject attached = reply("success", transaction);
                attached.addProperty("session_id", sessionId);
                JsonObject data = new JsonObject();
                data.addProperty("id", handleId);
                attached.add("data", data);
                return json(attached);
            case "message":
                return json(message(session, msg, transaction));
            case "trickle":
                // Trickled candidates are only counted on the handle, or marked completed, and are
                // never used for connectivity, whereas Janus hands them to its ICE agent.
                JsonObject target = session.handles.get(msg.get("handle_id").getAsLong());
                if (target == null) {
                    return json(janusError(transaction, 459, "No such handle"));
                }
                JsonObject candidate = msg.getAsJsonObject("candidate");
                if (candidate.has("completed")) {
                    target.addProperty("trickleCompleted", true);
                } else {
                    target.addProperty("candidates", (target.has("candidates") ? target.get("candidates").getAsInt() : 0) + 1);
                }
                return json(reply("ack", transaction));
            case "keepalive":
                return json(reply("ack", transaction));
            case "destroy":
                sessions.remove(sessionId);
                sessionsDoc().remove(String.valueOf(sessionId));
                JsonObject destroyed = reply("success", transaction);
                destroyed.addProperty("session_id", sessionId);
                return json(destroyed);
            default:
                return json(janusError(transaction, 453, "Unknown request '" + text(msg, "janus") + "'"));
        }
    }

    /** A plugin message: answered with an ack, its outcome queued as an event of the handle. */
    private JsonObject message(Session session, JsonObject msg, String transaction) {
        long handleId = msg.get("handle_id").getAsLong();
        JsonObject handle = session.handles.get(handleId);
        if (handle == null) {
            return janusError(transaction, 459, "No such handle " + handleId);
        }
        JsonObject body = msg.getAsJsonObject("body");
        String request = text(body, "request");
        JsonObject result = new JsonObject();
        JsonObject jsep = null;
        String error = null;
        int errorCode = 0;
        switch (request) {
            case "watch": {
                JsonObject mount = mount(body.get("id").getAsLong());
                if (mount == null) {
                    errorCode = 455;
                    error = "No such mountpoint/stream " + body.get("id");
                    break;
                }
                boolean audio = !body.has("offer_audio") || body.get("offer_audio").getAsBoolean();
                boolean video = !body.has("offer_video") || body.get("offer_video").getAsBoolean();
                handle.addProperty("mount", mount.get("id").getAsLong());
                handle.addProperty("state", "preparing");
                result.addProperty("status", "preparing");
                jsep = new JsonObject();
                jsep.addProperty("type", "offer");
                jsep.addProperty("sdp", offer(mount, audio && mount.get("audio").getAsBoolean(),
                        video && mount.get("video").getAsBoolean()));
                break;
            }
            case "ack":
            case "start": {
                JsonObject answer = msg.getAsJsonObject("jsep");
                if (!handle.has("mount")) {
                    errorCode = 460;
                    error = "Can't start: no stream watched";
                } else if (answer == null || !"answer".equals(text(answer, "type")) || !text(answer, "sdp").startsWith("v=0")) {
                    errorCode = 454;
                    error = "Missing or invalid answer";
                } else {
                    handle.addProperty("state", "started");
                    // A valid answer queues webrtcup at once, though no ICE or DTLS exchange takes
                    // place here; a Janus gateway sends webrtcup only after the PeerConnection is
                    // actually up.
                    JsonObject up = reply("webrtcup", null);
                    up.addProperty("session_id", session.id);
                    up.addProperty("sender", handleId);
                    session.events.add(up);
                    return reply("ack", transaction);
                }
                break;
            }
            case "configure": {
                JsonObject mount = handle.has("mount") ? mount(handle.get("mount").getAsLong()) : null;
                int substream = body.has("substream") ? body.get("substream").getAsInt() : -1;
                if (mount == null || substream < 0 || substream >= mount.getAsJsonArray("streams").size()) {
                    errorCode = 456;
                    error = "Invalid substream " + substream;
                    break;
                }
                // Only the chosen index is stored and no media changes, unlike Janus, where a
                // substream request changes the simulcast layer it forwards.
                handle.addProperty("substream", substream);
                result.addProperty("event", "configured");
                break;
            }
            case "switch": {
                JsonObject mount = mount(body.get("id").getAsLong());
                if (mount == null) {
                    errorCode = 455;
                    error = "No such mountpoint/stream " + body.get("id");
                    break;
                }
                handle.addProperty("mount", mount.get("id").getAsLong());
                result.addProperty("switched", "ok");
                result.addProperty("id", mount.get("id").getAsLong());
                break;
            }
            case "stop":
                handle.addProperty("state", "stopped");
                return reply("ack", transaction);
            default:
                errorCode = 453;
                error = "Unknown request '" + request + "'";
        }
        JsonObject data = new JsonObject();
        data.addProperty("streaming", "event");
        if (error != null) {
            data.addProperty("error_code", errorCode);
            data.addProperty("error", error);
        } else {
            data.add("result", result);
        }
        JsonObject plugindata = new JsonObject();
        plugindata.addProperty("plugin", "janus.plugin.streaming");
        plugindata.add("data", data);
        JsonObject event = reply("event", transaction);
        event.addProperty("session_id", session.id);
        event.addProperty("sender", handleId);
        event.add("plugindata", plugindata);
        if (jsep != null) {
            event.add("jsep", jsep);
        }
        session.events.add(event);
        return reply("ack", transaction);
    }

    /** The gateway's offer of a mountpoint: send-only audio and video on a loopback host candidate. */
    private static String offer(JsonObject mount, boolean audio, boolean video) {
        // The offer carries no a=fingerprint line, which a Janus offer includes for DTLS-SRTP.
        StringBuilder sdp = new StringBuilder("v=0\r\no=- ").append(newId()).append(" 1 IN IP4 127.0.0.1\r\n")
                .append("s=").append(mount.get("description").getAsString()).append("\r\nt=0 0\r\n");
        int mid = 0;
        if (audio) {
            sdp.append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\n");
            media(sdp, mid++);
            sdp.append("a=rtpmap:111 opus/48000/2\r\n");
        }
        if (video) {
            String[] codec = mount.get("videocodec").getAsString().split(" ");
            sdp.append("m=video 9 UDP/TLS/RTP/SAVPF ").append(codec[0]).append("\r\n");
            media(sdp, mid);
            sdp.append("a=rtpmap:").append(codec[0]).append(' ').append(codec[1]).append("\r\n");
        }
        return sdp.toString();
    }

    private static void media(StringBuilder sdp, int mid) {
        // The host candidate names a random port from 20000 to 29999, and no socket is opened on
        // it here, so no media can arrive, unlike a Janus candidate.
        sdp.append("c=IN IP4 127.0.0.1\r\na=mid:").append(mid).append("\r\na=sendonly\r\na=rtcp-mux\r\n")
                .append("a=ice-ufrag:").append(token(), 0, 4).append("\r\na=ice-pwd:").append(token()).append(token())
                .append("\r\na=setup:actpass\r\na=candidate:1 1 udp 2013266431 127.0.0.1 ")
                .append(20000 + RANDOM.nextInt(10000)).append(" typ host\r\n");
    }

    private static JsonObject reply(String janus, String transaction) {
        JsonObject reply = new JsonObject();
        reply.addProperty("janus", janus);
        if (transaction != null) {
            reply.addProperty("transaction", transaction);
        }
        return reply;
    }

    private static JsonObject janusError(String transaction, int code, String reason) {
        JsonObject reply = reply("error", transaction);
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("reason", reason);
        reply.add("error", error);
        return reply;
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    // ------------------------------------------------------------------ camera server

    /** One client on a scene's control socket. */
    private static final class Client {
        final String clientId;
        WebSocket socket;
        ScheduledFuture<?> expiry;

        Client(String clientId) {
            this.clientId = clientId;
        }
    }

    /** A scene's control queue (the head controls the camera) and its viewport. */
    private static final class Scene {
        final List<Client> queue = new ArrayList<>();
        float x;
        float y;
        float w = 1;
    }

    private final Map<String, Scene> scenes = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> grants = new ConcurrentHashMap<>();

    private void registerCamera() {
        backend.on("zhkj/api/resourcelist", call -> {
            JsonObject msgData = new JsonObject();
            msgData.add("scenes", doc(CAMERA).getAsJsonArray("scenes"));
            return camera(0, "", msgData);
        });
        backend.on("zhkj/api/resourcestatus/live", call -> camera(0, "", status()));
        backend.on("zhkj/api/resource", this::requestControl);
        for (JsonElement scene : doc(CAMERA).getAsJsonArray("scenes")) {
            String sceneId = scene.getAsJsonObject().get("sceneId").getAsString();
            scenes.put(sceneId, new Scene());
            backend.on("zhkj/ws/control/" + sceneId, call -> controlSocket(sceneId, call));
            backend.on("zhkj/ws/stream/" + sceneId, call -> streamSocket(sceneId, call));
        }
    }

    /** The camera server's envelope {eCode, eNote, msgData}: eCode 0 is success. */
    private static MockResponse camera(int eCode, String eNote, JsonElement msgData) {
        JsonObject reply = new JsonObject();
        reply.addProperty("eCode", eCode);
        reply.addProperty("eNote", eNote);
        reply.add("msgData", msgData);
        return json(reply);
    }

    private JsonObject sceneInfo(String sceneId) {
        for (JsonElement scene : doc(CAMERA).getAsJsonArray("scenes")) {
            if (scene.getAsJsonObject().get("sceneId").getAsString().equals(sceneId)) {
                return scene.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject status() {
        JsonArray list = new JsonArray();
        for (JsonElement element : doc(CAMERA).getAsJsonArray("scenes")) {
            JsonObject info = element.getAsJsonObject();
            Scene scene = scenes.get(info.get("sceneId").getAsString());
            JsonArray sessions = new JsonArray();
            synchronized (scene) {
                for (int i = 0; i < scene.queue.size(); i++) {
                    JsonObject session = new JsonObject();
                    session.addProperty("clientId", scene.queue.get(i).clientId);
                    session.addProperty("inControl", i == 0);
                    sessions.add(session);
                }
            }
            JsonObject resolution = new JsonObject();
            resolution.addProperty("resolution", info.getAsJsonArray("resolutions").get(0).getAsString());
            resolution.add("sessions", sessions);
            JsonArray resolutions = new JsonArray();
            resolutions.add(resolution);
            JsonObject item = new JsonObject();
            item.add("sceneId", info.get("sceneId"));
            item.add("sceneName", info.get("sceneName"));
            item.add("resolutions", resolutions);
            list.add(item);
        }
        JsonObject msgData = new JsonObject();
        msgData.add("scenes", list);
        return msgData;
    }

    /** POST resource {clientId, msgData{sceneId, resolution, control, streamType}}: grants a token and the socket urls. */
    private MockResponse requestControl(Call call) {
        JsonObject pkg = call.json().getAsJsonObject();
        String clientId = text(pkg, "clientId");
        JsonObject request = pkg.has("msgData") ? pkg.getAsJsonObject("msgData") : new JsonObject();
        String sceneId = text(request, "sceneId");
        String resolution = text(request, "resolution");
        String streamType = text(request, "streamType");
        JsonObject scene = sceneInfo(sceneId);
        if (clientId.isEmpty()) {
            return camera(40155, "客户端未注册", null);
        }
        if (scene == null) {
            return camera(40401, "机位不存在", null);
        }
        boolean offered = false;
        for (JsonElement r : scene.getAsJsonArray("resolutions")) {
            offered |= r.getAsString().equals(resolution);
        }
        if (!offered) {
            return camera(40002, "机位不支持分辨率 " + resolution, null);
        }
        if (!"ws".equals(streamType) && !"rtsp".equals(streamType)) {
            return camera(40003, "不支持的码流类型 " + streamType, null);
        }
        String token = token();
        JsonObject grant = new JsonObject();
        grant.addProperty("clientId", clientId);
        grant.addProperty("sceneId", sceneId);
        grant.addProperty("resolution", resolution);
        grant.addProperty("streamType", streamType);
        grant.addProperty("token", token);
        grant.addProperty("controlUrl", ws("zhkj/ws/control/" + sceneId));
        if ("ws".equals(streamType)) {
            grant.addProperty("wsStreamUrl", ws("zhkj/ws/stream/" + sceneId) + "?token=" + token);
        } else {
            grant.addProperty("rtspStreamUrl", "rtsp://127.0.0.1:" + System.getProperty("fc.server_port", "554")
                    + "/zhkj/" + sceneId + "/" + resolution);
        }
        grants.put(token, grant);
        return camera(0, "", grant);
    }

    private String ws(String path) {
        return backend.url(path).replaceFirst("^http", "ws");
    }

    private JsonObject grant(String sceneId, Call call) {
        JsonObject grant = grants.get(call.param("token", ""));
        return grant != null && text(grant, "sceneId").equals(sceneId) ? grant : null;
    }

    /** The control socket: only a granted token of this scene (and its client id) is let in. */
    private MockResponse controlSocket(String sceneId, Call call) {
        JsonObject grant = grant(sceneId, call);
        if (grant == null || !text(grant, "clientId").equals(call.param("clientId", ""))) {
            return new MockResponse().setResponseCode(401).setBody("invalid token");
        }
        Scene scene = scenes.get(sceneId);
        Client client = new Client(text(grant, "clientId"));
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                client.socket = webSocket;
                synchronized (scene) {
                    scene.queue.add(client);
                    queueChanged(scene);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                controlMessage(sceneId, scene, client, JsonParser.parseString(text).getAsJsonObject());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
                leave(scene, client);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                leave(scene, client);
            }
        });
    }

    private void controlMessage(String sceneId, Scene scene, Client client, JsonObject msg) {
        JsonObject reply = new JsonObject();
        switch (text(msg, "msgType")) {
            case "alive":
                reply.addProperty("msgType", "alive");
                reply.addProperty("msgId", text(msg, "msgId"));
                client.socket.send(reply.toString());
                break;
            case "coorInfo":
                synchronized (scene) {
                    client.socket.send(coorInfo(scene).toString());
                }
                break;
            case "streamControl":
                synchronized (scene) {
                    if (scene.queue.isEmpty() || scene.queue.get(0) != client) {
                        reply.addProperty("msgType", "error");
                        reply.addProperty("msgId", text(msg, "msgId"));
                        reply.addProperty("eNote", "没有控制权");
                        client.socket.send(reply.toString());
                        return;
                    }
                    JsonObject data = msg.getAsJsonObject("msgData");
                    scene.w = Math.max(0.025f, Math.min(1f, data.get("w").getAsFloat()));
                    scene.x = Math.max(0f, Math.min(1f - scene.w, data.get("x").getAsFloat()));
                    scene.y = Math.max(0f, Math.min(1f - scene.w, data.get("y").getAsFloat()));
                    JsonObject viewport = coorInfo(scene);
                    viewports().add(sceneId, viewport.get("msgData"));
                    String info = viewport.toString();
                    for (Client c : scene.queue) {
                        c.socket.send(info);
                    }
                }
                break;
            case "clientExit":
                client.socket.close(1000, "client exit");
                leave(scene, client);
                break;
            default:
                break;
        }
    }

    /** The viewport each scene's controller last set, kept in the camera document under "viewports". */
    private JsonObject viewports() {
        JsonObject camera = doc(CAMERA);
        if (!camera.has("viewports")) {
            camera.add("viewports", new JsonObject());
        }
        return camera.getAsJsonObject("viewports");
    }

    private static JsonObject coorInfo(Scene scene) {
        JsonObject data = new JsonObject();
        data.addProperty("x", scene.x);
        data.addProperty("y", scene.y);
        data.addProperty("w", scene.w);
        JsonObject msg = new JsonObject();
        msg.addProperty("msgType", "coorInfo");
        msg.add("msgData", data);
        return msg;
    }

    private void leave(Scene scene, Client client) {
        synchronized (scene) {
            if (client.expiry != null) {
                client.expiry.cancel(false);
            }
            if (scene.queue.remove(client)) {
                queueChanged(scene);
            }
        }
    }

    /**
     * Tells every client its place: the head gets control (controlable 1) for controlExpire seconds, after
     * which the server takes it back and closes its socket; the others wait (controlable 0) behind
     * queueLength clients, for waitingTime seconds at most.
     */
    private void queueChanged(Scene scene) {
        int expire = doc(CAMERA).get("controlExpire").getAsInt();
        for (int i = 0; i < scene.queue.size(); i++) {
            Client client = scene.queue.get(i);
            if (i == 0 && client.expiry == null) {
                client.expiry = TIMER.schedule(() -> {
                    client.socket.close(1000, "control expired");
                    leave(scene, client);
                }, expire + 2L, TimeUnit.SECONDS);
            }
            JsonObject data = new JsonObject();
            data.addProperty("controlable", i == 0 ? 1 : 0);
            data.addProperty("queueLength", i);
            data.addProperty("controlExpire", expire);
            data.addProperty("waitingTime", i * expire);
            JsonObject msg = new JsonObject();
            msg.addProperty("msgType", "ControlInfo");
            msg.add("msgData", data);
            client.socket.send(msg.toString());
        }
    }

    /** The stream socket: its size first, then the H.264 access units, the first one with SPS and PPS. */
    private MockResponse streamSocket(String sceneId, Call call) {
        if (grant(sceneId, call) == null) {
            return new MockResponse().setResponseCode(401).setBody("invalid token");
        }
        JsonObject stream = doc(CAMERA).getAsJsonObject("stream");
        int width = stream.get("width").getAsInt();
        int height = stream.get("height").getAsInt();
        int frameRate = stream.get("frameRate").getAsInt();
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            private ScheduledFuture<?> frames;
            private int frame;

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                JsonObject data = new JsonObject();
                data.addProperty("width", width);
                data.addProperty("height", height);
                data.addProperty("frameRate", frameRate);
                JsonObject msg = new JsonObject();
                msg.addProperty("msgType", "streamInfo");
                msg.add("msgData", data);
                webSocket.send(msg.toString());
                frames = TIMER.scheduleAtFixedRate(() -> webSocket.send(ByteString.of(
                        H264.accessUnit(frame++, frameRate * 2, width, height))), 0, 1000 / frameRate, TimeUnit.MILLISECONDS);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                frames.cancel(false);
                webSocket.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                if (frames != null) {
                    frames.cancel(false);
                }
            }
        });
    }

    /** Annex B H.264 of a grey picture: baseline SPS and PPS, then IDR or P slices of skipped macroblocks. */
    static final class H264 {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current;
        private int bits;

        static byte[] accessUnit(int frame, int gop, int width, int height) {
            ByteArrayOutputStream unit = new ByteArrayOutputStream();
            int mbs = ((width + 15) / 16) * ((height + 15) / 16);
            boolean idr = frame % gop == 0;
            if (idr) {
                H264 sps = new H264();
                sps.u(8, 66).u(8, 0).u(8, 30).ue(0).ue(4).ue(0).ue(4).ue(1).u(1, 0)
                        .ue((width + 15) / 16 - 1).ue((height + 15) / 16 - 1).u(1, 1).u(1, 1).u(1, 0).u(1, 0);
                nal(unit, 0x67, sps.finish());
                H264 pps = new H264();
                pps.ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0).se(0).se(0).se(0).u(1, 1).u(1, 0).u(1, 0);
                nal(unit, 0x68, pps.finish());
            }
            int index = frame % gop;
            H264 slice = new H264();
            slice.ue(0).ue(idr ? 7 : 5).ue(0).u(8, index);
            if (idr) {
                // IDR id, picture order, no earlier pictures dropped, QP 26, no deblocking; every macroblock
                // is I_16x16 with DC prediction and no coefficients.
                slice.ue(frame / gop % 65536).u(8, 0).u(1, 0).u(1, 0).se(0).ue(1);
                for (int i = 0; i < mbs; i++) {
                    slice.ue(3).ue(0).se(0).u(1, 1);
                }
            } else {
                // Picture order, default reference list, sliding-window marking, QP 26, no deblocking, and
                // one run of skipped macroblocks: the picture repeats its reference.
                slice.u(8, 2 * index).u(1, 0).u(1, 0).u(1, 0).se(0).ue(1).ue(mbs);
            }
            nal(unit, idr ? 0x65 : 0x41, slice.finish());
            return unit.toByteArray();
        }

        private static void nal(ByteArrayOutputStream unit, int header, byte[] payload) {
            unit.write(0);
            unit.write(0);
            unit.write(0);
            unit.write(1);
            unit.write(header);
            int zeros = 0;
            for (byte b : payload) {
                if (zeros == 2 && (b & 0xff) <= 3) {
                    unit.write(3);
                    zeros = 0;
                }
                unit.write(b);
                zeros = b == 0 ? zeros + 1 : 0;
            }
        }

        private H264 u(int n, int value) {
            for (int i = n - 1; i >= 0; i--) {
                current = (current << 1) | ((value >> i) & 1);
                if (++bits == 8) {
                    out.write(current);
                    current = 0;
                    bits = 0;
                }
            }
            return this;
        }

        private H264 ue(int value) {
            int code = value + 1;
            int length = 32 - Integer.numberOfLeadingZeros(code);
            return u(length - 1, 0).u(length, code);
        }

        private H264 se(int value) {
            return ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        /** Adds the RBSP stop bit and aligns to a byte. */
        private byte[] finish() {
            u(1, 1);
            while (bits != 0) {
                u(1, 0);
            }
            return out.toByteArray();
        }
    }
}
