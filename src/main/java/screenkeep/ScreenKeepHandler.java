/*
 * Sets the root view's keep-screen-on flag: on while a video loads or plays, and off on pause,
 * stop or completion.
 */
package screenkeep;

import android.view.View;

import com.tencent.qqlive.modules.vb.playerplugin.impl.MediaPlayerWrapper;

import handler.PluginBase;

/**
 * 播放（及加载）时让屏幕常亮，暂停、停止或播完后不再常亮。
 */
public class ScreenKeepHandler extends PluginBase<MediaPlayerWrapper> {

    public void onLoadingVideo() {
        keepScreenOn(true);
    }

    @Override
    public void onPlay() {
        super.onPlay();
        keepScreenOn(true);
    }

    @Override
    public void onPause() {
        keepScreenOn(false);
    }

    @Override
    public void onStop() {
        keepScreenOn(false);
    }

    @Override
    public void onCompletion() {
        keepScreenOn(false);
    }

    private void keepScreenOn(boolean keep) {
        // With no plugin context or no root view yet, the call does nothing, so a state change
        // before binding leaves the flag as it was.
        View rootView = pluginContext == null ? null : pluginContext.getRootView();
        if (rootView != null) {
            rootView.setKeepScreenOn(keep);
        }
    }
}
