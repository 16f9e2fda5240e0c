/*
 * Stand-in for the Beacon analytics SDK's report result (see beacon.BeaconReporter).
 */
package beacon;

public final class ReportResult {
    private final boolean success;

    ReportResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
