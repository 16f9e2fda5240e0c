package backend.routes;

import backend.Backend;

/** Endpoints of the user-center part (usercenter/network). */
public final class UserRoutes implements Backend.Routes {
    @Override
    public void register(Backend backend) {
    }
}
