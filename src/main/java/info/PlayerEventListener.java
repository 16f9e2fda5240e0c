/*
 * Receiver of dispatched player events, given the shared ReportContext when registered.
 */
package info;

import player.report.ReportContext;

public interface PlayerEventListener {

    void setPlayerListener(ReportContext listener);

    void onEvent(int eventId, int arg1, int arg2, String arg3, Object arg4);
}
