/*
 * Stand-in for the Monet video renderer SDK (a closed native GPU renderer that cannot be had here): a plain stand-in
 * that lets the app's Monet wrapper (app.monet, app.monet2) run. It renders nothing.
 */
package monetengine;

import android.os.Looper;

import app.monet.BaseEngine;
import app.monet.Config;
import app.monet.Engine;
import app.render.RenderConfig;
import app.sink.SinkConfig;
import app.source.SourceConfig;
import app.source.StreamSource;
import app.texture.EglHandler;

/**
 * Keeps what it is given and, on run, reports itself configured with an empty frame size (it renders nothing).
 */
public class EngineImpl implements Engine {
    private final BaseEngine state;
    private SourceConfig sourceConfig;
    private StreamSource source;
    private EngineCallback listener;
    private boolean destroyed;

    public EngineImpl() {
        Looper looper = Looper.myLooper();
        state = new EglHandler(looper != null ? looper : Looper.getMainLooper(), null);
    }

    @Override
    public void setSourceConfig(SourceConfig sourceConfig) {
        this.sourceConfig = sourceConfig;
    }

    @Override
    public void destroy() {
        destroyed = true;
        listener = null;
    }

    @Override
    public BaseEngine getEngineState() {
        return state;
    }

    @Override
    public void initialize(StreamSource source, RenderConfig renderConfig, SinkConfig sinkConfig) {
        this.source = source;
    }

    @Override
    public void run() {
        EngineCallback callback = listener;
        if (!destroyed && callback != null) {
            callback.onConfigured(new Config.Builder().build());
        }
    }

    @Override
    public void setListener(EngineCallback engineCallback) {
        this.listener = engineCallback;
    }
}
