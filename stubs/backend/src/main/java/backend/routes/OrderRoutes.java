package backend.routes;

import backend.Backend;

/** Endpoints of the order part (ordercenter/network). */
public final class OrderRoutes implements Backend.Routes {
    @Override
    public void register(Backend backend) {
    }
}
