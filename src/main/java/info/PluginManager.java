/*
 * Fans player events out to registered listeners and logs them, throttling the logs of frequent
 * event ids. Listeners live in a copy-on-write list, so dispatch iterates a snapshot without
 * locking. addListener locks so its duplicate check and insert happen together. Every listener is
 * handed the shared ReportContext when it is registered.
 */
package info;

import com.tencent.qqlive.tvkplayer.plugin.TVKEventId;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;

import java.util.concurrent.CopyOnWriteArrayList;

import logging.Logger;
import logging.TaggedLogger;
import player.report.ReportContext;

public class PluginManager {
    private final Logger logger = new TaggedLogger(null, TAG);
    private static final java.lang.String TAG = "TVKPluginManager";
    private ReportContext player;

    public PluginManager(ReportContext player) {
        this.player = player;
    }

    private final CopyOnWriteArrayList<PlayerEventListener> listeners = new CopyOnWriteArrayList<>();

    private int positionLogCount = 0;
    private int progressLogCount = 0;

    // Progress and position events are frequent, so only every N-th one is logged.
    private void logEvent(int eventId, int arg1, int arg2, String arg3, Object arg4) {
        // Ids 15503 and 15505 share the progress counter, 16000 uses the position counter, and any
        // other id is logged every time. A counter logs when it is a multiple of its configured
        // frequency, then resets and increments: with a frequency of 3, counts run 0, 1, 2, 3, so
        // the 1st, 4th and 7th events are logged.
        if (eventId != 15503 && eventId != 15505) {
            if (eventId != 16000) {
                logger.info("EventId:" +
                        TVKEventId.stringDefine(eventId) +
                        ", arg1:" + arg1 + ", arg2:" + arg2);
            } else {
                if (positionLogCount % TVKMediaPlayerConfig.PlayerConfig.update_position_log_print_frequence == 0) {
                    logger.info("EventId:" +
                            TVKEventId.stringDefine(eventId) +
                            ", position:" + arg4);
                    positionLogCount = 0;
                }
                positionLogCount++;
            }
        } else {
            if (progressLogCount % TVKMediaPlayerConfig.PlayerConfig.progress_log_print_frequence == 0) {
                logger.info("EventId:" +
                        TVKEventId.stringDefine(eventId) +
                        ", arg1:" + arg1 + ", arg2:" + arg2 + ", " + arg4);
                progressLogCount = 0;
            }
            progressLogCount++;
        }
    }

    public void addListener(PlayerEventListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                // The context is set before the add so the listener already has it when its first
                // event arrives; a listener added twice keeps its first registration.
                listener.setPlayerListener(player);
                listeners.add(listener);
            }
        }
    }

    public void dispatchEvent(int eventId, int arg1, int arg2, java.lang.String arg3, Object arg4) {
        // With no listeners nothing is logged either, so the throttle counters only advance while
        // someone is listening.
        if (listeners.isEmpty()) {
            return;
        }
        logEvent(eventId, arg1, arg2, arg3, arg4);
        for (PlayerEventListener listener : listeners) {
            if (listener != null) {
                listener.onEvent(eventId, arg1, arg2, arg3, arg4);
            }
        }
    }

    public void clearListeners() {
        listeners.clear();
    }
}
