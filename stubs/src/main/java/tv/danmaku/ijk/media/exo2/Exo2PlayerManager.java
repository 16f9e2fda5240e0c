/* Stand-in for GSYVideoPlayer's ExoPlayer engine (tv.danmaku.ijk.media.exo2, not served): only named as the
   engine to use. */
package tv.danmaku.ijk.media.exo2;

public class Exo2PlayerManager {
}
