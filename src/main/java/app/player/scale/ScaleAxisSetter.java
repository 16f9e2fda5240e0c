/*
 * Declares one callback that receives an integer mode for the X and Y axes.
 */
package app.player.scale;

public interface ScaleAxisSetter {
    void setXYaxis(int mode);
}
