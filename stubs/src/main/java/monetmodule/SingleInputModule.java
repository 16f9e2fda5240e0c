/*
 * Stand-in for the Monet video renderer SDK (a closed native GPU renderer that cannot be had here): a plain stand-in
 * that lets the app's Monet wrapper (app.monet, app.monet2) run. It renders nothing.
 */
package monetmodule;

import app.source.StreamSource;

/** A renderer module with one input. */
public interface SingleInputModule extends StreamSource {
}
