/*
 * Creates an Engine and, for a given BaseEngine, its Renderer, its Sink and a StreamSource for a
 * URL.
 */
package app.monet;

import app.render.Renderer;
import app.sink.Sink;
import app.source.StreamSource;

public interface EngineFactory {
    Engine createEngine();

    Renderer createRenderer(BaseEngine baseEngine);

    Sink createSink(BaseEngine baseEngine);

    StreamSource createSource(BaseEngine baseEngine, String url);
}
