package backend.routes;

import backend.Backend;

/** Endpoints of the live media servers (media gateway, camera server). */
public final class LiveRoutes implements Backend.Routes {
    @Override
    public void register(Backend backend) {
    }
}
