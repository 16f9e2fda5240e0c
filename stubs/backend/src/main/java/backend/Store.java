package backend;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * The backend's state: named JSON documents, each seeded on first use from data file
 * stubs/backend/data/&lt;name&gt; (on the test class path under backend-data/), then changed by the handlers.
 */
public final class Store {
    private final Map<String, JsonElement> docs = new ConcurrentHashMap<>();

    /** The document of a data file, e.g. "home/feeds.json"; changes made to it are kept. */
    public synchronized JsonElement doc(String name) {
        return docs.computeIfAbsent(name, Store::load);
    }

    public synchronized void put(String name, JsonElement value) {
        docs.put(name, value);
    }

    /** Forgets every change, so the next read starts from the data files again. */
    public synchronized void reset() {
        docs.clear();
    }

    private static JsonElement load(String name) {
        try (InputStream in = open(name)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("backend data " + name, e);
        }
    }

    private static InputStream open(String name) throws IOException {
        InputStream in = Store.class.getClassLoader().getResourceAsStream("backend-data/" + name);
        if (in != null) {
            return in;
        }
        Path file = Paths.get("stubs/backend/data", name);
        if (!Files.exists(file)) {
            file = Paths.get("../stubs/backend/data", name);
        }
        return Files.newInputStream(file);
    }
}
