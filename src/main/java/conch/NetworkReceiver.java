/*
 * Reads the active network when a connectivity broadcast arrives and passes a type code to the
 * listener, if one is set.
 */
package conch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Tells the conch service the network type after a connectivity change: 0 none, else the connected type + 1. */
public class NetworkReceiver extends BroadcastReceiver {

    public interface NetworkListener {
        void onNetworkChanged(int type);
    }

    private NetworkListener listener;

    public void setNetworkListener(NetworkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Adding 1 keeps 0 for no connection: connected mobile (type 0) reports 1 and Wi-Fi (type
        // 1) reports 2.
        int type = info != null && info.isConnected() ? info.getType() + 1 : 0;
        // With no listener set, the broadcast is read but nothing is told.
        if (listener != null) {
            listener.onNetworkChanged(type);
        }
    }
}
