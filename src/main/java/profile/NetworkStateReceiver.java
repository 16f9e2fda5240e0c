/*
 * Turns connectivity broadcasts into a single connected or disconnected report to
 * ProfileUploader.onNetworkChanged, passing either true with the NetworkInfo of the network judged
 * connected or false with null. From Android 6.0 it scans every network and reports the first
 * connected one. Below that it checks Wi-Fi and mobile separately, and Wi-Fi wins when both are
 * up. One shared instance is created on the first getInstance call through a holder class.
 */
package profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

public class NetworkStateReceiver extends BroadcastReceiver
{
    /**
     * Private, so the holder's instance is the only one getInstance can hand out.
     */
    private NetworkStateReceiver() {
    }
    
    public static NetworkStateReceiver getInstance() {
        return InstanceHolder.instance;
    }
    
    public void onReceive(final Context context, final Intent intent) {
        Log.d("TMF_ProfileNetWork", "onReceive network state changed");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final Network[] allNetworks = connectivityManager.getAllNetworks();
            final StringBuilder sb = new StringBuilder();
            boolean connected = false;
            // The log text gathers type names only up to the first connected network, since the
            // loop breaks there.
            for (int length = allNetworks.length, i = 0; i < length; ++i) {
                final NetworkInfo networkInfo = connectivityManager.getNetworkInfo(allNetworks[i]);
                if (networkInfo == null) {
                    // A network with no info is skipped and the scan goes on with the others.
                    continue;
                }
                sb.append(networkInfo.getTypeName());
                sb.append(" connect is ");
                sb.append(networkInfo.isConnected());
                if (networkInfo.isConnected()) {
                    connected = true;
                    ProfileUploader.getInstance().onNetworkChanged(true, networkInfo);
                    break;
                }
            }
            // Reports false only when no network in the list was connected, including when
            // getAllNetworks returns an empty array.
            if (!connected) {
                ProfileUploader.getInstance().onNetworkChanged(false, null);
            }
            Log.d("TMF_ProfileNetWork", "network\uff1a" + sb.toString());
        }
        else {
            final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            final NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // If Wi-Fi has no info, nothing is reported; missing mobile info counts as disconnected.
            if (wifiInfo == null) {
                return;
            }
            // This branch and the next both pass wifiInfo, so Wi-Fi is reported whenever it is
            // connected, whatever the mobile state.
            if (wifiInfo.isConnected() && mobileInfo != null && mobileInfo.isConnected()) {
                ProfileUploader.getInstance().onNetworkChanged(true, wifiInfo);
                Log.d("TMF_ProfileNetWork", "WiFi is connected, mobile net is connected");
            }
            else if (wifiInfo.isConnected() && (mobileInfo == null || !mobileInfo.isConnected())) {
                ProfileUploader.getInstance().onNetworkChanged(true, wifiInfo);
                Log.d("TMF_ProfileNetWork", "WiFi is connected, mobile net is disConnected");
            }
            else if (!wifiInfo.isConnected() && mobileInfo != null && mobileInfo.isConnected()) {
                ProfileUploader.getInstance().onNetworkChanged(true, mobileInfo);
                Log.d("TMF_ProfileNetWork", "WiFi is disConnected, mobile net is connected");
            }
            else {
                // Reached when Wi-Fi is down and mobile info is missing or not connected.
                ProfileUploader.getInstance().onNetworkChanged(false, null);
                Log.d("TMF_ProfileNetWork", "all network disConnected");
            }
        }
    }
    
    /**
     * The JVM runs this class's static initializer once, on the first getInstance call, which
     * makes the single instance lazy without explicit locking.
     */
    private static class InstanceHolder
    {
        private static NetworkStateReceiver instance;
        
        static {
            InstanceHolder.instance = new NetworkStateReceiver();
        }
    }
}
