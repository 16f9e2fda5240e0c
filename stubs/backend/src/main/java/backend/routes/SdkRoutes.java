package backend.routes;

import backend.Backend;

/** Endpoints of the SDK servers (push, statistics, upgrade, profile, remote config). */
public final class SdkRoutes implements Backend.Routes {
    @Override
    public void register(Backend backend) {
    }
}
