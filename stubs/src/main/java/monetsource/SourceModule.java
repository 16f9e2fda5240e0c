/*
 * Stand-in for the Monet video renderer SDK (a closed native GPU renderer that cannot be had here): a plain stand-in
 * that lets the app's Monet wrapper (app.monet, app.monet2) run. It renders nothing.
 */
package monetsource;

import app.render.Renderer;

/** The renderer's input stage. */
public interface SourceModule extends Renderer {
}
