package me.bravanex.android.easysocial.base;

import android.app.Activity;
import android.content.Intent;

/**
 * One platform's requests. The getters make a new request each time.
 */
public abstract class ISocialAPI<A, U, M, P> {

    public abstract RequestAuth<A> getAuthRequest();

    public abstract RequestUser<A, U> getUserRequest();

    public abstract RequestShare<M> getShareRequest();

    public abstract RequestPay<P> getPayRequest();

    /**
     * @return true when a request of this platform took the result
     */
    public abstract boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void release(Activity activity);
}
