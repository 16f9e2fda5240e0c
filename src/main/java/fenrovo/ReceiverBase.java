package fenrovo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A broadcast receiver of the transport; subclasses handle the broadcast in doOnReceive. */
public abstract class ReceiverBase extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        doOnReceive(context, intent);
    }

    public abstract void doOnReceive(Context context, Intent intent);
}
