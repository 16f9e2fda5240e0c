/*
 * Immutable pairing of a player error with a BufferInfo, both fixed at construction.
 */
package info;

import com.tencent.qqlive.tvkplayer.api.TVKError;

public class ErrorResult {
    //TVKError
    final private TVKError error;
    final private BufferInfo result;

    public ErrorResult(TVKError error, BufferInfo result) {
        this.error = error;
        this.result = result;
    }
}
