package com.tencent.tmf.statistics.impl.event;

import android.util.Base64;

import com.tencent.tmf.statistics.impl.StatManager;
import com.tencent.tmf.statistics.impl.report.DeviceIdentity;
import com.tencent.tmf.statistics.impl.storage.db.impl.EventStorage;
import com.tencent.tmf.statistics.impl.storage.db.impl.bean.EventBean;
import com.tencent.tmf.statistics.impl.util.AesUtil;
import com.tencent.tmf.statistics.impl.xlog.internal.json.JsonCodec;
import com.tencent.tmf.statistics.protocol.ReportItem;

import java.util.HashMap;
import java.util.Map;

/**
 * One statistics event: its type (1 session, 2 page view, 3 custom, 4 app display, 5 custom user id, 6 error), the
 * device and session it belongs to, and its own content. Stored encrypted until it is reported.
 */
public abstract class Et {
    public int et;
    public long ts = System.currentTimeMillis();
    public String appKey;
    public String channel;
    public String sessionId;
    public String serial;
    public String ua;
    public String vid;
    public String guid;
    public int hybridH5;
    public transient long localId;

    protected Et(int et) {
        this.et = et;
        if (StatManager.config != null) {
            appKey = StatManager.config.getAppKey();
            channel = StatManager.config.getChannel();
        }
        DeviceIdentity identity = DeviceIdentity.getInstance();
        sessionId = identity.getSessionId();
        serial = identity.nextSerial();
        ua = identity.getUserAgent();
    }

    /** The event's own values, reported under key 20 as JSON. */
    protected abstract Map<String, Object> content();

    /** Keeps the event in the database (Base64 of the AES-encrypted JSON), so it survives until reported. */
    protected void store() {
        byte[] enc = AesUtil.encrypt(JsonCodec.toJson(this).getBytes());
        if (enc != null) {
            EventBean bean = new EventBean(et, Base64.encodeToString(enc, Base64.NO_WRAP), vid == null || vid.isEmpty() ? 0 : 1);
            localId = EventStorage.insertEvent(bean);
        }
    }

    public ReportItem toReportRecord() {
        ReportItem item = new ReportItem();
        item.params = new HashMap<>();
        put(item.params, 1, String.valueOf(et));
        put(item.params, 2, appKey);
        put(item.params, 3, guid);
        put(item.params, 4, vid);
        put(item.params, 5, String.valueOf(ts));
        put(item.params, 6, channel);
        put(item.params, 7, sessionId);
        put(item.params, 8, serial);
        put(item.params, 9, ua);
        put(item.params, 10, String.valueOf(hybridH5));
        put(item.params, 20, JsonCodec.toJson(content()));
        return item;
    }

    private static void put(Map<Integer, String> params, int key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }
}
