/*
 * Reports the current active network through the context in AppContextHolder, treating a missing
 * context or connectivity service as no network.
 */
package profile;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The active network of the profile module's context. */
public class NetworkUtil {

    public static NetworkInfo getActiveNetworkInfo() {
        Context context = AppContextHolder.getAppContext();
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        // A network that exists but is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }
}
