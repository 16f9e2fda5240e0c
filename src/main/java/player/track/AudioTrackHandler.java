/*
 * Bridges audio track switching between the plugin layer and the player core: switchAudioTrack
 * finds the core track that matches a requested track and asks the source to select it, while
 * handleEvent turns core switch events into plugin events. Both rely on fields inherited from
 * PluginBase, such as player and playerInfo.
 */
package player.track;

import android.text.TextUtils;

import com.tencent.qqlive.modules.vb.playerplugin.impl.event.audiotrack.OnAudioTrackSwitchFinishedEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.audiotrack.OnAudioTrackSwitchStartEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTAudioTrackInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;

import handler.PluginBase;

/**
 * 处理与音轨切换状况相关的事件
 */
@SuppressWarnings("checkstyle:MagicNumber")
public class AudioTrackHandler extends PluginBase<AudioTrackSource> {

    private static final String TAG = "VMTAudioTrackHandler";

    public void switchAudioTrack(TVKNetVideoInfo.AudioTrackInfo audioTrackInfo) {
        if (audioTrackInfo == null) {
            VMTPlayerLogger.e(TAG, "switchAudioTrack, audioTrackInfo is null");
            return;
        }
        // The requested track is recorded in playerInfo before the core list is checked, so it
        // stays recorded even when no track ends up selected.
        playerInfo.setCurrentAudioTrack(audioTrackInfo);
        playerInfo.setCurrentAudioTrackInfo(VMTAudioTrackInfo.of(audioTrackInfo));
        String trackName = audioTrackInfo.getAudioShowName();
        TVKTrackInfo[] trackInfoList = player.getTrackInfo();
        if (trackInfoList == null || trackInfoList.length <= 0) {
            VMTPlayerLogger.e(TAG, "switchAudioTrack, getTrackInfo list is empty.");
            return;
        }
        // The loop index is passed to selectTrack, so it is the track's position in the core
        // array. With no name, the first unselected audio track is chosen; with a name, the first
        // case-insensitive match wins, and if that match is already selected the call ends without
        // reselecting.
        for (int i = 0; i < trackInfoList.length; i++) {
            TVKTrackInfo trackInfo = trackInfoList[i];
            // 2: 音频轨道
            if (trackInfo.trackType == 2) {
                if (TextUtils.isEmpty(trackName)) {
                    if (!trackInfo.isSelected) {
                        player.selectTrack(i);
                        return;
                    }
                } else {
                    if (trackName.equalsIgnoreCase(trackInfo.name)) {
                        if (trackInfo.isSelected) {
                            VMTPlayerLogger.w(TAG, "switchAudioTrack, the current audio track is selected.");
                            return;
                        }
                        player.selectTrack(i);
                        return;
                    }
                }
            }
        }
        VMTPlayerLogger.e(TAG, "switchAudioTrack, no corresponding audio track found.");
    }

    /**
     * Returns true only for ids 59, 60 and 61, each posted with the flag from shouldSkipTrackName;
     * any other id returns false and sends nothing.
     */
    @Override
    public boolean handleEvent(int eventId, Object object) {
        switch (eventId) {
            // 音轨切换开始
            case 59:
                sendEvent(new OnAudioTrackSwitchStartEvent(object, shouldSkipTrackName(object)));
                break;
            // 音轨切换成功
            case 60:
                sendEvent(new OnAudioTrackSwitchFinishedEvent(object, true, shouldSkipTrackName(object)));
                break;
            // 音轨切换失败
            case 61:
                sendEvent(new OnAudioTrackSwitchFinishedEvent(object, false, shouldSkipTrackName(object)));
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * 在这里过滤掉杜比音轨的上报。
     */
    public boolean shouldSkipTrackName(Object msg) {
        // Returns false only when msg is a non-empty String containing the fixed substring; null,
        // empty text, a non-String (whose cast throws and is caught) or a name without the
        // substring all give true.
        try {
            String trackName = (String) msg;
            return TextUtils.isEmpty(trackName) || !trackName.contains("杜比");
        } catch (Exception e) {
            VMTPlayerLogger.e(TAG, e.getMessage());
        }
        return true;
    }
}
