/*
 * Passes a Looper and an EglState to BaseEngine and adds no behavior of its own.
 */
package app.texture;

import android.os.Looper;
import app.monet.BaseEngine;

public class EglHandler extends BaseEngine {
    public EglHandler(Looper looper, EglState eglState) {
        super(looper, eglState);
    }
}
