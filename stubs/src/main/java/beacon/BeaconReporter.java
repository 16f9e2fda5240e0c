/*
 * Stand-in for the Beacon analytics SDK (a reporting service that is not rebuilt): it takes the events the
 * TAB SDK reports and keeps them in memory; an event without a name or app key is refused.
 */
package beacon;

import java.util.ArrayList;
import java.util.List;

public final class BeaconReporter {
    private static final BeaconReporter INSTANCE = new BeaconReporter();

    private final List<ReportEvent> events = new ArrayList<>();

    private BeaconReporter() {
    }

    public static BeaconReporter getInstance() {
        return INSTANCE;
    }

    public synchronized ReportResult report(ReportEvent event) {
        if (event == null || event.eventName == null || event.eventName.isEmpty()
                || event.appKey == null || event.appKey.isEmpty()) {
            return new ReportResult(false);
        }
        events.add(event);
        return new ReportResult(true);
    }
}
