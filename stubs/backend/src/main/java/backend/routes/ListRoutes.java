package backend.routes;

import backend.Backend;

/** Endpoints of the list part (brtvlist/network). */
public final class ListRoutes implements Backend.Routes {
    @Override
    public void register(Backend backend) {
    }
}
