package fenrovo;

import java.util.ArrayList;
import java.util.List;

/** Server addresses of the long connection, in the order they are tried. */
public class HostPortList {
    public final List<HostPort> hostPorts = new ArrayList<>();

    public void addAll(List<HostPort> more) {
        hostPorts.addAll(more);
    }
}
