package backend.routes;

import backend.Backend;

/** Endpoints of the home part (home/network/Api.kt, Api2.kt). */
public final class HomeRoutes implements Backend.Routes {
    @Override
    public void register(Backend backend) {
    }
}
