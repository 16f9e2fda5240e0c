package backend.routes;

import backend.Backend;

/** Endpoints of the start (issue: build and start). */
public final class StartRoutes implements Backend.Routes {
    @Override
    public void register(Backend backend) {
    }
}
