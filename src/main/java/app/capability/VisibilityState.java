/*
 * Keeps a single enabled flag, set from AppContext.init's debug value, and tells StateListener
 * observers when it changes.
 */
package app.capability;

public class VisibilityState {
    private static boolean enabled = true;

    private static ObserverList<StateListener> listeners = new ObserverList<StateListener>();

    public interface StateListener {
        void onStateChanged();
    }

    public static void setState(boolean enable) {
        // Listeners fire only on an actual change; since the flag starts true, setState(true) at
        // startup notifies nobody.
        if (VisibilityState.enabled != enable) {
            VisibilityState.enabled = enable;
            notifyStateChanged();
        }

    }

    private static void notifyStateChanged() {
        listeners.notifyObservers(new ObserverList.Observer2<StateListener>() {
            public void onNotify(StateListener listener) {
                listener.onStateChanged();
            }
        });
    }

}
