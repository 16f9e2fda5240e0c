package backend;

import backend.routes.HomeRoutes;
import backend.routes.InteractiveRoutes;
import backend.routes.ListRoutes;
import backend.routes.LiveRoutes;
import backend.routes.OrderRoutes;
import backend.routes.SdkRoutes;
import backend.routes.StartRoutes;
import backend.routes.TabRoutes;
import backend.routes.UserRoutes;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the app's backend (the servers behind LibServerConfig.BASE_URL and SAAS_V2, and the other servers the
 * parts name), on this machine: one OkHttp MockWebServer whose dispatcher hands each request to the handler a part
 * registered for its path. The handlers do the real work on {@link Store}, seeded from the data files in
 * stubs/backend/data. The app is pointed here by the system properties that {@link #pointAppHere()} sets.
 */
public final class Backend {

    /** Answers one request. */
    public interface Handler {
        MockResponse handle(Call call) throws Exception;
    }

    /** A part's endpoints. */
    public interface Routes {
        void register(Backend backend);

        /** Sets the settings (system properties) that point the part's other server addresses here. */
        default void pointAppHere(Backend backend) {
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private final Store store = new Store();
    private final List<Routes> parts = Arrays.asList(new StartRoutes(), new HomeRoutes(), new ListRoutes(),
            new UserRoutes(), new OrderRoutes(), new InteractiveRoutes(), new LiveRoutes(), new SdkRoutes(),
            new TabRoutes());

    public Backend() {
        for (Routes part : parts) {
            part.register(this);
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                Call call = new Call(request);
                Handler handler = handlers.get(call.path());
                if (handler == null) {
                    handler = handlers.get(call.path().replaceFirst("/.*", "/*"));
                }
                if (handler == null) {
                    return new MockResponse().setResponseCode(404).setBody("no handler for " + call.path());
                }
                try {
                    return handler.handle(call);
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
                }
            }
        });
    }

    /**
     * Registers the handler of a path, given without the leading '/' and without query, e.g. "member/Login/x"; "dir/*"
     * answers every path under the top directory dir that has no handler of its own.
     */
    public void on(String path, Handler handler) {
        handlers.put(path.startsWith("/") ? path.substring(1) : path, handler);
    }

    public Store store() {
        return store;
    }

    public Backend start(int port) throws IOException {
        server.start(port);
        return this;
    }

    /** http://127.0.0.1:port/ followed by the given path. */
    public String url(String path) {
        return server.url("/" + (path.startsWith("/") ? path.substring(1) : path)).toString();
    }

    /** Sets the settings the app reads its server addresses from, all pointing at this backend. */
    public void pointAppHere() {
        System.setProperty("fc.base_url", url(""));
        System.setProperty("fc.saas_v2", url("saas/"));
        System.setProperty("fc.server_host", server.getHostName());
        System.setProperty("fc.server_port", String.valueOf(server.getPort()));
        for (Routes part : parts) {
            part.pointAppHere(this);
        }
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** Runs the backend alone: {@code java backend.Backend [port]}. */
    public static void main(String[] args) throws Exception {
        Backend backend = new Backend().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend at " + backend.url(""));
        Thread.currentThread().join();
    }
}
