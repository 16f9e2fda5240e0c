/*
 * Builds each TPlayer as a new ThumbPlayerWrapper, passing the context and looper through
 * unchanged.
 */
package app.player3;

import android.content.Context;
import android.os.Looper;

import app.player.tencent.ThumbPlayerWrapper;

public class PlayerFactory2 {
    public static TPlayer create(Context context, Looper eventLooper) {
        return new ThumbPlayerWrapper(context, eventLooper);
    }
}
