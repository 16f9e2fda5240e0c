/*
 * Connects the player's event and report callbacks to the plugin's event stream, and passes report
 * parameters on to the player. bindPlayer registers the two listener fields and clearPlayback
 * removes those same instances, so each listener must stay one final object for removal to match.
 * Player events are wrapped in post before they are sent; report events are sent directly on the
 * thread that delivers them.
 */
package report;

import com.tencent.qqlive.modules.vb.playerplugin.impl.MediaPlayerWrapper;
import com.tencent.qqlive.modules.vb.playerplugin.impl.report.event.OnPlayerEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.report.event.OnPlayerReportEvent;
import com.tencent.qqlive.tvkplayer.api.ITVKPlayerEventListener;
import com.tencent.qqlive.tvkplayer.api.ITVKReportEventListener;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;

import handler.PluginBase;

/**
 * 播放上报：把播放器的上报参数交给播放器，把播放器的事件和上报转成插件的状态事件。
 */
public class ReportHandler extends PluginBase<MediaPlayerWrapper> {

    private final ITVKPlayerEventListener playerEventListener =
            (mediaPlayer, event, params) -> post(() -> sendEvent(new OnPlayerEvent(event, params)));

    private final ITVKReportEventListener reportEventListener =
            (mediaPlayer, event, params) -> sendEvent(new OnPlayerReportEvent(event, params));

    @Override
    protected void bindPlayer() {
        player.addPlayerEventListener(playerEventListener);
        player.addReportEventListener(reportEventListener);
    }

    @Override
    protected void clearPlayback() {
        player.removePlayerEventListener(playerEventListener);
        player.removeReportEventListener(reportEventListener);
    }

    /**
     * A null parameter set is ignored, so the player keeps the report parameters it had before.
     */
    public void setReportParam(TVKProperties reportParam) {
        if (reportParam != null) {
            player.updateReportParam(reportParam);
        }
    }

    public void setVRReportParam(TVKProperties reportParam) {
        if (reportParam != null) {
            player.updateVrReportParam(reportParam);
        }
    }
}
