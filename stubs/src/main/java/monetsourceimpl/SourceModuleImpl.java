/*
 * Stand-in for the Monet video renderer SDK (a closed native GPU renderer that cannot be had here): a plain stand-in
 * that lets the app's Monet wrapper (app.monet, app.monet2) run. It renders nothing.
 */
package monetsourceimpl;

import app.monet.BaseEngine;
import monetsource.SourceModule;

public class SourceModuleImpl implements SourceModule {
    private final BaseEngine engine;

    public SourceModuleImpl(BaseEngine engine) {
        this.engine = engine;
    }
}
