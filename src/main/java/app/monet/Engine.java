/*
 * Contract for an engine that takes a source and render and sink configurations, runs, is
 * destroyed, and reports its Config through EngineCallback.
 */
package app.monet;

import app.render.RenderConfig;
import app.sink.SinkConfig;
import app.source.SourceConfig;
import app.source.StreamSource;

public interface Engine {

    public interface EngineCallback {
        void onConfigured(Config config);
    }

    void setSourceConfig(SourceConfig sourceConfig);

    void destroy();

    BaseEngine getEngineState();

    void initialize(StreamSource source, RenderConfig renderConfig, SinkConfig sinkConfig);

    void run();

    void setListener(EngineCallback engineCallback);
}
