/*
 * Returns a new user info object on each call, so callers never share one instance.
 */
package app.user;

import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;

/**
 * 交给播放器的用户信息。播放器层不持有登录态，给出的是未登录用户。
 */
public final class UserInfoProvider {
    private UserInfoProvider() {
    }

    public static TVKUserInfo getUserInfo() {
        return new TVKUserInfo();
    }
}
