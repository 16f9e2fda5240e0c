/*
 * Stand-in for the Monet video renderer SDK (a closed native GPU renderer that cannot be had here): a plain stand-in
 * that lets the app's Monet wrapper (app.monet, app.monet2) run. It renders nothing.
 */
package monetpipelineimpl;

import app.monet.BaseEngine;
import monetpipeline.Pipeline;

public class PipelineImpl implements Pipeline {
    private final BaseEngine engine;

    public PipelineImpl(BaseEngine engine) {
        this.engine = engine;
    }

    /** A pipeline needs an engine with a GL state to render on. */
    public boolean isValid() {
        return engine != null && engine.getLoader() != null;
    }
}
