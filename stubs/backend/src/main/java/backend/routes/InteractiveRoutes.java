package backend.routes;

import backend.Backend;

/** Endpoints of the interactive video (com/renvatro). */
public final class InteractiveRoutes implements Backend.Routes {
    @Override
    public void register(Backend backend) {
    }
}
