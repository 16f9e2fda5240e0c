/*
 * Process-wide hub that keeps two observer lists: ConnectivityListener for connect, disconnect and
 * change events, and ReceiverCallback for raw broadcasts forwarded by NetworkChangeReceiver. Each
 * notify method fans its event out to the registered listeners through
 * ObserverList.notifyObservers, wrapping the call in an Observer2. An optional PreAddHook runs
 * before each addListener.
 */
package app.capability;

import android.content.Context;
import android.content.Intent;

import com.tencent.qqlive.utils.APN;

public class NetworkMonitor {

    public interface ConnectivityListener {

        void onConnected(APN apn);

        void onDisconnected(APN apn);

        void onConnectivityChanged(APN oldApn, APN newApn);

    }

    public interface ReceiverCallback {
        void onReceive(Context context, Intent intent);
    }

    public interface PreAddHook {
        void onBeforeAdd();
    }

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread cannot
     * see a partly constructed instance.
     */
    private static volatile NetworkMonitor                instance;

    private ObserverList<ConnectivityListener>            connectivityListeners = new ObserverList<NetworkMonitor.ConnectivityListener>();

    private ObserverList<ReceiverCallback> receiverCallbacks     = new ObserverList<ReceiverCallback>();

    private PreAddHook preAddHook;

    private NetworkMonitor() {

    }

    public static NetworkMonitor getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from creating two instances.
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor();
                }

            }

        }

        return instance;
    }

    /**
     * <pre>
     * 添加网络状态变化监听器
     *
     * @param listener
     * </pre>
     */
    public void addListener(ConnectivityListener listener) {
        // The hook is copied to a local so a concurrent setPreAddHook(null) between the check and
        // the call cannot cause a NullPointerException.
        PreAddHook hook = preAddHook;
        if (hook != null) {
            hook.onBeforeAdd();
        }
        connectivityListeners.add(listener);
    }

    public void removeListener(ConnectivityListener listener) {
        connectivityListeners.remove(listener);
    }

    protected void notifyConnectivityChanged(final APN oldApn, final APN newApn) {
        connectivityListeners.notifyObservers(new ObserverList.Observer2<NetworkMonitor.ConnectivityListener>() {

            @Override
            public void onNotify(ConnectivityListener listener) {
                listener.onConnectivityChanged(oldApn, newApn);
            }
        });
    }

    protected void notifyConnected(final APN apn) {
        connectivityListeners.notifyObservers(new ObserverList.Observer2<NetworkMonitor.ConnectivityListener>() {
            @Override
            public void onNotify(ConnectivityListener listener) {
                listener.onConnected(apn);
            }
        });
    }

    protected void notifyDisconnected(final APN apn) {
        connectivityListeners.notifyObservers(new ObserverList.Observer2<NetworkMonitor.ConnectivityListener>() {
            @Override
            public void onNotify(ConnectivityListener listener) {
                listener.onDisconnected(apn);
            }
        });
    }

    /**
     * Package-private so the broadcast receiver in this package can pass its context and intent on
     * unchanged.
     */
    void notifyReceiver(final Context context, final Intent intent) {
        receiverCallbacks.notifyObservers(new ObserverList.Observer2<ReceiverCallback>() {
            @Override
            public void onNotify(ReceiverCallback listener) {
                listener.onReceive(context, intent);
            }
        });
    }

    public void setPreAddHook(PreAddHook preAddHook) {
        this.preAddHook = preAddHook;
    }

}
