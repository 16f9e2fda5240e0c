package fenrovo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** A named handler on a transport looper; subclasses handle messages in handleMessage2 or onHandleMessage. */
public class LooperHandler extends Handler {
    private final String name;

    public LooperHandler(Looper looper, String name) {
        super(looper);
        this.name = name;
    }

    @Override
    public void handleMessage(Message msg) {
        handleMessage2(msg);
    }

    public void handleMessage2(Message msg) {
        onHandleMessage(msg);
    }

    public void onHandleMessage(Message msg) {
    }

    @Override
    public String toString() {
        return name;
    }
}
