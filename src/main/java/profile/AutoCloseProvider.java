/*
 * Closes a ContentProvider's database after a quiet period. Subclasses bracket each DB operation
 * with markOptStart and markOptEnd: start cancels any pending close message and records the
 * operation type, and end removes it and schedules message 1 on the main looper 35 s later. When
 * that message arrives, canClose checks the elapsed time and the set of active types, and close
 * runs on a short-lived background thread.
 */
package profile;

import android.content.ContentProvider;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.HashSet;

/**
 * 自动关闭DB的ContentProvider基类
 * 最后一次DB操作结束35s后，若没有进行中的DB操作，则关闭DB
 */
public abstract class AutoCloseProvider extends ContentProvider {

    private boolean  debugLogging = false;
    private long lastUsedTime;
    /**
     * Holds operation types, not a count: two overlapping operations of the same type share one
     * entry, so the first markOptEnd for that type removes it.
     */
    private HashSet<Integer> activeOptions = new HashSet<Integer>();
    private Handler closeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    if (canClose()) {
                        // close runs on a fresh HandlerThread rather than the main thread, and
                        // that thread quits itself once close returns.
                        final HandlerThread hThread = new HandlerThread("ProfileDBMonitor");
                        hThread.start();
                        new Handler(hThread.getLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("TMF_ProfileDBMonitor", "try close db " + this.getClass().getSimpleName());
                                close();
                                hThread.quit();
                            }
                        });
                    }
                    break;
            }
        }
    };

    /**
     * 根据传入的调用DB操作类型，将此类型计入DB操作列表
     *
     * @param optType
     */
    public void markOptStart(int optType) {
        // Cancelling here keeps a close scheduled by an earlier markOptEnd from firing while this
        // operation runs.
        closeHandler.removeMessages(1);
        lastUsedTime = System.currentTimeMillis();
        activeOptions.add(optType);
        if (debugLogging) {
            Log.d("TMF_ProfileDBMonitor", "markOptStart opt = " + optType + " provider = " + this.getClass().getSimpleName());
        }
    }

    /**
     * 根据传入的调用DB操作类型，将此类型从DB操作列表中移除
     *
     * @param optType
     */
    public void markOptEnd(int optType) {
        lastUsedTime = System.currentTimeMillis();
        activeOptions.remove(optType);
        closeHandler.sendEmptyMessageDelayed(1, 35000);
        if (debugLogging) {
            Log.d("TMF_ProfileDBMonitor", "markOptEnd opt = " + optType + " provider = " + this.getClass().getSimpleName());
        }
    }

    /**
     * 结合DB操作列表和时间差（超过35s）来确定DB连接当前是否合适关闭
     * 仅当距离上次操作已超过35s且DB操作列表为空时，才认为可以关闭DB
     *
     * @return 是否要关闭DB
     */
    public boolean canClose() {
        Log.d("TMF_ProfileDBMonitor", "checkcanClose timecost = " + (System.currentTimeMillis() - lastUsedTime) + " provider = " + this.getClass().getSimpleName());
        // lastUsedTime stays 0 until the first mark call, so a provider that was never used
        // reports false.
        if (lastUsedTime > 0 && System.currentTimeMillis() - lastUsedTime > 35000 && activeOptions.isEmpty()) {
            Log.d("TMF_ProfileDBMonitor", "can Close");
            return true;
        } else {
            Log.d("TMF_ProfileDBMonitor", "can't Close");
            return false;
        }
    }

    /**
     * 实现此函数，以便随时可以关闭DB连接
     */
    public abstract void close();
}
