package backend.routes;

import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.Backend;
import backend.Call;
import backend.Reply;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Endpoints of the start: the app config (AES as AppConfigRepository reads it), the start config, the agreement
 * articles, the ads and "do not show again", the image and the TV replay page they name, and COS form uploads
 * (POST cos/, answered with the object URL in Location; setting fc.cos_url), and the HLS playlists of every media path
 * the data names (media/*). Data: stubs/backend/data/start.
 */
public final class StartRoutes implements Backend.Routes {
    /** The objects uploaded to COS (form upload, POST cos/), by key. */
    private final Map<String, byte[]> cosObjects = new ConcurrentHashMap<>();

    /** The heights of the variants each media's master playlist offers, lowest first. */
    private static final int[] HEIGHTS = {720, 1080, 2160};

    /** The length of every media, in seconds. */
    private static final int MEDIA_SECONDS = 60;

    /** The key AppConfigRepository decrypts getConfFront with. */
    private static final String CONFIG_KEY = "AES_KEY_16_BYTES";

    @Override
    public void register(Backend backend) {
        backend.on("fcinformation/AppConfig/getConfFront", call -> {
            JsonObject config = backend.store().doc("start/app_config.json").deepCopy().getAsJsonObject();
            JsonObject json = config.getAsJsonObject("config_json");
            json.addProperty("tv_replay_h5url", backend.url(json.get("tv_replay_h5url").getAsString()));
            return Reply.ok(encrypt(config.toString()));
        });
        backend.on("member/Login/getStartConfig", call -> Reply.ok(backend.store().doc("start/start_config.json")));
        backend.on("fcbtv/ad_api/getAdInfo", call -> Reply.ok(findAd(backend, call)));
        backend.on("fcbtv/ad_api/notShow", call -> {
            String device = call.param("device_id", "");
            long id = Long.parseLong(call.param("id", "0"));
            JsonObject hidden = hidden(backend);
            JsonArray ids = hidden.has(device) ? hidden.getAsJsonArray(device) : new JsonArray();
            ids.add(id);
            hidden.add(device, ids);
            return Reply.ok(null);
        });
        backend.on("member/article/getPrivacyArticle", call -> Reply.ok(article(backend, "privacy")));
        backend.on("member/Article/getReliefArticle", call -> Reply.ok(article(backend, "relief")));
        backend.on("static/start/ad.png", call -> file("start/ad.png", "image/png"));
        backend.on("h5/tv_replay", call -> file("start/tv_replay.html", "text/html; charset=utf-8"));
        backend.on("cos/", call -> {
            String key = null;
            byte[] data = null;
            String type = call.header("Content-Type");
            Buffer body = new Buffer().write(call.bytes());
            try (MultipartReader reader = new MultipartReader(body, type.substring(type.indexOf("boundary=") + 9))) {
                MultipartReader.Part part;
                while ((part = reader.nextPart()) != null) {
                    String disposition = part.headers().get("Content-Disposition");
                    if (disposition != null && disposition.contains("name=\"key\"")) {
                        key = part.body().readUtf8();
                    } else if (disposition != null && disposition.contains("name=\"file\"")) {
                        data = part.body().readByteArray();
                    }
                }
            }
            if (key == null || data == null) {
                return new MockResponse().setResponseCode(400);
            }
            cosObjects.put(key, data);
            String location = backend.url("cos/object") + "?key=" + URLEncoder.encode(key, StandardCharsets.UTF_8);
            return new MockResponse().setResponseCode(204).setHeader("Location", location);
        });
        backend.on("media/*", StartRoutes::media);
        backend.on("cos/object", call -> {
            byte[] data = cosObjects.get(call.param("key", ""));
            return data == null ? new MockResponse().setResponseCode(404)
                    : new MockResponse().setHeader("Content-Type", "application/octet-stream").setBody(new Buffer().write(data));
        });
    }

    @Override
    public void pointAppHere(Backend backend) {
        System.setProperty("fc.cos_url", backend.url("cos/"));
    }

    /** The first ad of the type and category that this device has not hidden, or null. */
    private static JsonElement findAd(Backend backend, Call call) {
        int type = call.intParam("type", 1);
        String category = call.param("category_type", "");
        JsonArray hidden = hidden(backend).getAsJsonArray(call.param("device_id", ""));
        for (JsonElement element : backend.store().doc("start/ads.json").getAsJsonArray()) {
            JsonObject ad = element.getAsJsonObject();
            if (ad.get("type").getAsInt() == type && ad.get("category_type").getAsString().equals(category)
                    && (hidden == null || !hidden.contains(ad.get("id")))) {
                JsonObject answer = ad.deepCopy();
                answer.addProperty("resource_url", backend.url(ad.get("resource_url").getAsString()));
                return answer;
            }
        }
        return null;
    }

    /** An agreement article {content, push_time (seconds)}. */
    private static JsonElement article(Backend backend, String name) {
        return backend.store().doc("start/articles.json").getAsJsonObject().get(name);
    }

    /** Per device id, the ids of the ads it chose not to see again. */
    private static JsonObject hidden(Backend backend) {
        return backend.store().doc("start/hidden_ads.json").getAsJsonObject();
    }

    /** AES/ECB/PKCS5Padding, as hex: the form of AppConfigRepository's answer. */
    private static String encrypt(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CONFIG_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * media/x.m3u8 is a master playlist of x's variants x-720p.m3u8, x-1080p.m3u8 and x-2160p.m3u8 (16:9), each a
     * media playlist of 10-s segments. A HEAD request gets the length in X-Content-Duration and no body.
     */
    private static MockResponse media(Call call) {
        String path = call.path();
        if (!path.endsWith(".m3u8")) {
            return new MockResponse().setResponseCode(404);
        }
        String name = path.substring(path.lastIndexOf('/') + 1, path.length() - ".m3u8".length());
        StringBuilder playlist = new StringBuilder("#EXTM3U\n");
        if (name.matches(".*-\\d+p")) {
            playlist.append("#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n");
            for (int i = 0; i < MEDIA_SECONDS / 10; i++) {
                playlist.append("#EXTINF:10.0,\n").append(name).append('-').append(i).append(".ts\n");
            }
            playlist.append("#EXT-X-ENDLIST\n");
        } else {
            for (int height : HEIGHTS) {
                playlist.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(height * 4000).append(",RESOLUTION=")
                        .append(height * 16 / 9).append('x').append(height).append('\n')
                        .append(name).append('-').append(height).append("p.m3u8\n");
            }
        }
        MockResponse response = new MockResponse().setHeader("Content-Type", "application/vnd.apple.mpegurl")
                .setHeader("X-Content-Duration", MEDIA_SECONDS);
        return "HEAD".equals(call.method()) ? response : response.setBody(playlist.toString());
    }

    private static MockResponse file(String name, String type) throws Exception {
        try (InputStream in = StartRoutes.class.getClassLoader().getResourceAsStream("backend-data/" + name)) {
            return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().readFrom(in));
        }
    }
}
