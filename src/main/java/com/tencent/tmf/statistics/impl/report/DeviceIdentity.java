/*
 * Holds the device and session identifiers attached to statistics events, as one process-wide
 * instance. The vid and guid are resolved lazily: first the in-memory value, then the value saved
 * by DeviceStorage, and only if both are empty an asynchronous request through the configured
 * shark client, whose callback fills the field later. Callers get whatever is known at call time,
 * which may be empty. The session id is the current time in milliseconds as a string, and
 * resetSession starts a new one and restarts the per-session serial numbers at 1.
 */
package com.tencent.tmf.statistics.impl.report;

import android.text.TextUtils;

import com.tencent.tmf.shark.api.IGuidCallback;
import com.tencent.tmf.shark.api.IVidCallback;
import com.tencent.tmf.statistics.impl.StatManager;
import com.tencent.tmf.statistics.impl.storage.config.DeviceStorage;
import com.tencent.tmf.statistics.impl.xlog.TMFStatLog;

import java.util.concurrent.atomic.AtomicInteger;

public class DeviceIdentity {

    private String vid;
    /**
     * True while a vid request is in flight, so repeated getVid calls do not start a second
     * request; the callback clears it on success and on failure alike.
     */
    private boolean vidFetching = false;
    private String guid;
    private boolean guidFetching = false;
    private String sessionId;
    /**
     * Single slot: setVidListener replaces any earlier listener. It is told only when an
     * asynchronous fetch succeeds, not when the vid comes from storage.
     */
    private VidListener vidListener;
    /**
     * Serial numbers handed out by nextSerial, starting at 1 for each session.
     */
    private AtomicInteger serialCounter = new AtomicInteger(1);
    private String userAgent = "";


    public interface VidListener {
        void onVidChanged(String vid);
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and class
     * initialisation guarantees that happens once.
     */
    private static class InstanceHolder {
        private static final DeviceIdentity instance = new DeviceIdentity();
    }

    public static DeviceIdentity getInstance() {
        return InstanceHolder.instance;
    }

    public void setVidListener(VidListener vidListener) {
        this.vidListener = vidListener;
    }

    /**
     * Returns at once. The first call with nothing cached and nothing stored returns empty and
     * starts a fetch, so only a later call sees the vid, once the callback has run.
     */
    public String getVid() {
        // The assignment inside the condition loads the stored vid into the field, so the lock is
        // taken only when storage has none either.
        if (TextUtils.isEmpty(this.vid) && !this.vidFetching
                && TextUtils.isEmpty(this.vid = DeviceStorage.getInstance().getVid())) {
            synchronized (DeviceIdentity.class) {
                // Checked again under the class lock so two threads that both passed the first
                // test start only one request. Without a config or shark client nothing is fetched
                // and the empty value is returned.
                if (TextUtils.isEmpty(this.vid) && !this.vidFetching && StatManager.config != null &&
                        StatManager.config.getShark() != null) {
                    this.vidFetching = true;
                    StatManager.config.getShark().getVidAsyn(new IVidCallback() {
                        @Override
                        public void onCallback(int errCode, String vid) {
                            if (errCode == 0) {
                                DeviceIdentity.this.vid = vid;
                                // Persisted so later runs find the vid in storage and skip the
                                // request.
                                DeviceStorage.getInstance().setVid(vid);
                                if (DeviceIdentity.this.vidListener != null) {
                                    DeviceIdentity.this.vidListener.onVidChanged(vid);
                                }
                            } else {
                                TMFStatLog.printD("get vid fail retCode = " + errCode);
                            }
                            DeviceIdentity.this.vidFetching = false;
                        }
                    });
                }
            }
        }
        return this.vid;
    }

    /**
     * Same flow as getVid, except that a fetched guid is kept only in memory and no listener is
     * told.
     */
    public String getGuid() {
        if (TextUtils.isEmpty(this.guid) && !this.guidFetching
                && TextUtils.isEmpty(this.guid = DeviceStorage.getInstance().getGuid())) {
            synchronized (DeviceIdentity.class) {
                if (TextUtils.isEmpty(this.guid) && !this.guidFetching && StatManager.config != null &&
                        StatManager.config.getShark() != null) {
                    this.guidFetching = true;
                    StatManager.config.getShark().getGuidAsyn(new IGuidCallback() {
                        @Override
                        public void onCallback(int errCode, String guid) {
                            if (errCode == 0) {
                                DeviceIdentity.this.guid = guid;
                            } else {
                                TMFStatLog.printD("get guid fail errCode = " + errCode);
                            }
                            DeviceIdentity.this.guidFetching = false;
                        }
                    });
                }
            }
        }
        return this.guid;
    }

    public String getSessionId() {
        if (TextUtils.isEmpty(this.sessionId)) {
            synchronized (this) {
                if (TextUtils.isEmpty(this.sessionId)) {
                    this.sessionId = String.valueOf(System.currentTimeMillis());
                }
            }
        }
        return this.sessionId;
    }

    public String nextSerial() {
        // Atomic, so concurrent callers each get a distinct number: "1", "2", and so on until
        // resetSession.
        return "" + this.serialCounter.getAndIncrement();
    }

    /**
     * Synchronized on the instance, the same monitor the lazy creation in getSessionId locks, so
     * that creation cannot overwrite the new id.
     */
    public synchronized String resetSession() {
        this.sessionId = String.valueOf(System.currentTimeMillis());
        this.serialCounter.set(1);
        return this.sessionId;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
