package backend.routes;

import java.io.InputStream;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import backend.Backend;
import backend.Call;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Endpoints of the interactive video (com/renvatro), the servers behind the settings fc.iv_api and fc.iv_api_test:
 * the project protocol by pid (data renvatro/projects.json; media paths "iv-media/x" become URLs of this backend),
 * the media files (data renvatro/media), form submissions (required items checked against the project's form, kept
 * in the store document "renvatro/forms.json") and speech recognition. Speech recognition is a plain stand-in for a
 * recognition service: silent audio gives no text, other audio gives the phrase the event expects
 * (renvatro/speech.json).
 */
public final class InteractiveRoutes implements Backend.Routes {
    static final String MEDIA = "iv-media/";
    /** Length of the sample video in seconds, sent as X-Content-Duration with the video. */
    static final int VIDEO_SECONDS = 120;

    @Override
    public void register(Backend backend) {
        backend.on("video/ajax/get_project_info/", call -> {
            JsonObject projects = backend.store().doc("renvatro/projects.json").getAsJsonObject();
            String pid = call.param("pid", call.param("token", ""));
            if (!projects.has(pid)) {
                return new MockResponse().setResponseCode(404).setBody("project not found");
            }
            return json(absolute(backend, projects.get(pid).deepCopy()).toString());
        });
        for (String name : new String[]{"logo.png", "btn.png", "btn_on.png", "ok.png", "fail.png", "card_bg.png",
                "card_end.png", "replay.png", "share.png", "close.png", "anim.gif", "frames.zip", "click.wav", "mark.svg"}) {
            backend.on(MEDIA + name, call -> media(name));
        }
        backend.on(MEDIA + "demo.mp4", call -> new MockResponse().setHeader("Content-Type", "video/mp4")
                .setHeader("X-Content-Duration", String.valueOf(VIDEO_SECONDS)));
        backend.on("analytic/ajax/post_formevent_info/", call -> submitForm(backend, call));
        backend.on("video/ajax/audio_recognition/", call -> {
            String eventId = multipartField(call.body(), "event_id");
            JsonObject speech = backend.store().doc("renvatro/speech.json").getAsJsonObject();
            boolean heard = !silent(call.body());
            String text = heard && eventId != null && speech.has(eventId) ? speech.get(eventId).getAsString() : "";
            return new MockResponse().setHeader("Content-Type", "text/plain; charset=utf-8").setBody(text);
        });
    }

    @Override
    public void pointAppHere(Backend backend) {
        System.setProperty("fc.iv_api", backend.url(""));
        System.setProperty("fc.iv_api_test", backend.url(""));
    }

    /** Accepts a submission only when every required item of the project's form is filled; answers {status}. */
    private static MockResponse submitForm(Backend backend, Call call) {
        String projectId = call.param("project_id", "");
        String eventId = call.param("event_id", "");
        JsonObject form = findEvent(backend.store().doc("renvatro/projects.json").getAsJsonObject(), projectId, eventId);
        JsonElement info = JsonParser.parseString(call.param("info", "null"));
        boolean ok = form != null && form.has("items");
        if (ok) {
            for (JsonElement item : form.getAsJsonArray("items")) {
                JsonObject definition = item.getAsJsonObject();
                if (definition.has("required") && definition.get("required").getAsBoolean()
                        && isBlank(answer(info, definition.get("form_id").getAsString()))) {
                    ok = false;
                }
            }
        }
        if (ok) {
            JsonObject submission = new JsonObject();
            submission.addProperty("project_id", projectId);
            submission.addProperty("event_id", eventId);
            submission.add("info", info);
            synchronized (backend) {
                backend.store().doc("renvatro/forms.json").getAsJsonObject().getAsJsonArray("submissions").add(submission);
            }
        }
        return json("{\"status\":\"" + (ok ? "1" : "0") + "\"}");
    }

    private static JsonObject findEvent(JsonObject projects, String projectId, String eventId) {
        if (!projects.has(projectId)) {
            return null;
        }
        JsonArray rails = projects.getAsJsonObject(projectId).getAsJsonObject("protocol").getAsJsonArray("event_list");
        for (JsonElement rail : rails) {
            for (JsonElement event : rail.getAsJsonObject().getAsJsonArray("obj_list")) {
                if (eventId.equals(event.getAsJsonObject().get("event_id").getAsString())) {
                    return event.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static String answer(JsonElement info, String formId) {
        if (info != null && info.isJsonArray()) {
            for (JsonElement item : info.getAsJsonArray()) {
                JsonObject answer = item.getAsJsonObject();
                if (answer.has("form_id") && formId.equals(answer.get("form_id").getAsString())
                        && answer.has("input_content") && !answer.get("input_content").isJsonNull()) {
                    return answer.get("input_content").getAsString();
                }
            }
        }
        return null;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Makes every "iv-media/x" string an absolute URL of this backend. */
    private static JsonElement absolute(Backend backend, JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(absolute(backend, entry.getValue()));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, absolute(backend, array.get(i)));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && element.getAsString().startsWith(MEDIA)) {
            return new JsonPrimitive(backend.url(element.getAsString()));
        }
        return element;
    }

    private static MockResponse media(String name) throws Exception {
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif"
                : name.endsWith(".svg") ? "image/svg+xml" : name.endsWith(".zip") ? "application/zip" : "audio/wav";
        try (InputStream in = InteractiveRoutes.class.getClassLoader().getResourceAsStream("backend-data/renvatro/media/" + name)) {
            return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().readFrom(in));
        }
    }

    /** The value of a text field of a multipart/form-data body. */
    private static String multipartField(String body, String name) {
        String marker = "name=\"" + name + "\"";
        int at = body.indexOf(marker);
        if (at < 0) {
            return null;
        }
        int start = body.indexOf("\r\n\r\n", at) + 4;
        int end = body.indexOf("\r\n", start);
        return body.substring(start, end);
    }

    /**
     * True when the uploaded WAV carries no sound: its PCM samples (after the "data" chunk header) are zero bytes. The
     * body arrives as text, where each zero byte is one '\0' character; a few other characters are the chunk size.
     */
    private static boolean silent(String body) {
        int data = body.indexOf("data", Math.max(body.indexOf("RIFF"), 0));
        if (data < 0) {
            return true;
        }
        int end = body.indexOf("\r\n--", data);
        int sounds = 0;
        for (int i = data + 4; i < (end < 0 ? body.length() : end); i++) {
            if (body.charAt(i) != 0) {
                sounds++;
            }
        }
        return sounds < 8;
    }

    private static MockResponse json(String json) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(json);
    }
}
