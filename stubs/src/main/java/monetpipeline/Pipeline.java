/*
 * Stand-in for the Monet video renderer SDK (a closed native GPU renderer that cannot be had here): a plain stand-in
 * that lets the app's Monet wrapper (app.monet, app.monet2) run. It renders nothing.
 */
package monetpipeline;

import app.sink.Sink;

/** A chain of renderer modules ending in an output. */
public interface Pipeline extends Sink {
}
