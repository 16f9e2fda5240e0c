/*
 * Reacts to connectivity broadcasts by handing the work to TaskExecutor rather than doing it
 * directly inside onReceive.
 */
package app.capability;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkChangeReceiver extends BroadcastReceiver {

    public void onReceive(final Context context, final Intent intent) {
        TaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
                String action = intent.getAction();
                Log.i("NetworkMonitorReceiver", "onReceive : " + action);
                // Only CONNECTIVITY_CHANGE broadcasts that carry a non-null networkInfo extra
                // refresh NetworkStatus and then forward the original context and intent to
                // NetworkMonitor's receiver callbacks; other actions are logged and dropped.
                String intentAction = "android.net.conn.CONNECTIVITY_CHANGE";
                if (intentAction.equals(action)) {
                    NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
                    if (networkInfo != null) {
                        NetworkStatus.refresh();
                        NetworkMonitor.getInstance().notifyReceiver(context, intent);
                    }
                }

            }
        });
    }
}
