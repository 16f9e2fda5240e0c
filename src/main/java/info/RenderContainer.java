/*
 * Pairs a ViewGroup container with a boolean visibility flag.
 */
package info;

import android.view.ViewGroup;

public class RenderContainer {
    public ViewGroup container;
    public boolean visible;
}
