/*
 * Carries an integer channel and an optional parameter map through EventBus2; both fields are
 * public and mutable.
 */
package app.bus;

import java.util.Map;

public final class BusEvent {
    public int channel;
    public Map<String,Object> params;

    public BusEvent(int channel, Map<String, Object> params) {
        this.channel = channel;
        this.params = params;
    }

    @Override
    public String toString() {
        return "BusEvent{" +
                "channel=" + channel +
                ", params=" + params +
                '}';
    }

    /**
     * Leaves params null, so subscribers must handle a missing map.
     */
    public BusEvent(int channel) {
        this.channel = channel;
    }
}
