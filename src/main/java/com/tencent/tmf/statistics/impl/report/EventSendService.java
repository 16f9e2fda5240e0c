/*
 * Sends queued statistics events to the server in batches of at most 50, on its own background
 * thread. requestSend posts message 1, which runs doSend: it moves newly queued events and
 * stored-event ids from EventQueue into pendingEvents and pendingLocalIds, then calls sendBatch.
 * sendBatch turns up to 50 of them into report items and sends them through the shark client. A
 * success removes and deletes what was sent and posts message 2 to send the next batch, until
 * nothing is left. The sending and reportPending flags, guarded by the class lock, keep one
 * request in flight and remember send requests that arrive meanwhile.
 */
package com.tencent.tmf.statistics.impl.report;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.qq.taf.jce.JceStruct;
import com.tencent.tmf.shark.api.IShark;
import com.tencent.tmf.shark.api.ISharkCallBack;
import com.tencent.tmf.statistics.impl.StatManager;
import com.tencent.tmf.statistics.impl.event.Et;
import com.tencent.tmf.statistics.impl.event.EtAppDisplay;
import com.tencent.tmf.statistics.impl.event.EtCustom;
import com.tencent.tmf.statistics.impl.event.EtCustomUserId;
import com.tencent.tmf.statistics.impl.event.EtError;
import com.tencent.tmf.statistics.impl.event.EtPageView;
import com.tencent.tmf.statistics.impl.event.EtSession;
import com.tencent.tmf.statistics.impl.storage.db.impl.EventStorage;
import com.tencent.tmf.statistics.impl.storage.db.impl.bean.EventBean;
import com.tencent.tmf.statistics.impl.util.AesUtil;
import com.tencent.tmf.statistics.impl.xlog.TMFStatLog;
import com.tencent.tmf.statistics.impl.xlog.internal.json.JsonCodec;
import com.tencent.tmf.statistics.protocol.ReportItem;
import com.tencent.tmf.statistics.protocol.ReportRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class EventSendService {
    private Handler handler;
    /**
     * Set when doSend is asked to run while a request is in flight; sendBatch checks it once the
     * lists are drained and starts another doSend.
     */
    private boolean reportPending = false;
    /**
     * True from just before a request goes out until reset, covering the network callback and the
     * follow-up batches posted as message 2.
     */
    private boolean sending = false;
    /**
     * Failed attempts for the current batch; only a successful send puts it back to zero.
     */
    private int retryCount = 0;
    /**
     * Events taken from EventQueue and not yet confirmed sent; entries leave only after a
     * successful request.
     */
    private List<Et> pendingEvents;
    /**
     * Row ids of stored events still to be sent; the rows are read back and decoded only when a
     * batch has room for them.
     */
    private List<Long> pendingLocalIds;
    /**
     * Request number used only in log lines; it grows on each logged success and returns to 1 on
     * reset.
     */
    private AtomicInteger serialNo = new AtomicInteger(1);
    private String logFileName = "log_succ.txt";
    /**
     * Priority 10 is Android's background thread priority. The thread is started in the
     * constructor, and its looper runs every handler message.
     */
    private HandlerThread sendThread = new HandlerThread("sendService", 10);

    public EventSendService() {
        sendThread.start();
        this.handler = new Handler(sendThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Any exception from a send step clears the flags, so a later requestSend can
                // start again instead of being blocked by a stale sending flag.
                try {
                    int i = msg.what;
                    // Message 1 first pulls new work from the queue; message 2 only continues with
                    // what is already pending.
                    if (i == 1) {
                        EventSendService.this.doSend();
                    } else if (i == 2) {
                        EventSendService.this.sendBatch();
                    }
                } catch (Exception e) {
                    EventSendService.this.reset();
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Can be called from any thread. The work runs later on the send thread, and calls made while
     * a request is in flight only set reportPending.
     */
    public void requestSend() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.sendEmptyMessage(1);
        } else {
            TMFStatLog.printD("SendService: sendStrategy filtered");
        }
    }

    private void doSend() {
        // While a request is in flight only the flag is set, so newly queued events stay in
        // EventQueue until sendBatch finds the lists drained and calls doSend again.
        synchronized (EventSendService.class) {
            if (this.sending) {
                this.reportPending = true;
                TMFStatLog.printD("SendService: isNeedReport set true");
                return;
            }
        }
        // Taken events are appended to whatever earlier failed batches left, so events already
        // pending are kept.
        List<Et> takenEvents = EventQueue.getInstance().takePendingEvents();
        if (takenEvents != null && takenEvents.size() > 0) {
            if (this.pendingEvents == null) {
                this.pendingEvents = new ArrayList();
            }
            this.pendingEvents.addAll(takenEvents);
        }
        List<Long> takenIds = EventQueue.getInstance().takeIdList();
        if (takenIds != null && takenIds.size() > 0) {
            if (this.pendingLocalIds == null) {
                this.pendingLocalIds = new ArrayList();
            }
            this.pendingLocalIds.addAll(takenIds);
        }
        // Either list being non-empty is enough to start a batch; if both are empty the method
        // ends here without touching the flags.
        List<Et> events = this.pendingEvents;
        if (events != null && events.size() > 0) {
            sendBatch();
            return;
        }
        List<Long> localIds = this.pendingLocalIds;
        if (localIds != null && localIds.size() > 0) {
            sendBatch();
        } else {
            TMFStatLog.printD("SendService: no event");
        }
    }

    private void sendBatch() {
        List<ReportItem> records;
        ArrayList batchEvents = new ArrayList();
        List<Et> events = this.pendingEvents;
        int eventCount = 0;
        ArrayList sentEvents = null;
        if (events != null && events.size() > 0) {
            // At most 50 events go into one request; stored events fill the rest
            eventCount = this.pendingEvents.size() >= 50 ? 50 : this.pendingEvents.size();
            sentEvents = new ArrayList(this.pendingEvents.subList(0, eventCount));
            batchEvents.addAll(sentEvents);
        }
        List<Long> localIds = this.pendingLocalIds;
        List<EventBean> sentBeans = null;
        if (localIds != null && localIds.size() > 0) {
            // Example: 30 pending events leave room for 20 ids. With 12 ids left, all 12 are used;
            // with 60 events the room is 0 and storage is not queried.
            int size = 50 - eventCount;
            if (this.pendingLocalIds.size() < size) {
                size = this.pendingLocalIds.size();
            }
            if (size > 0) {
                // Reads rows for the first ids only. The ids stay in pendingLocalIds until
                // onSendFinished removes them after a success.
                sentBeans = EventStorage.queryEventsByIds(this.pendingLocalIds.subList(0, size));
                List<Et> restored = restoreEvents(sentBeans);
                if (restored != null) {
                    batchEvents.addAll(restored);
                }
            }
        }
        // The assignment inside the condition builds the records. An empty batch, or one whose
        // events buildRecords all left out, ends the send run. If a send was requested meanwhile,
        // the flags are cleared and doSend runs again at once; otherwise the run just finishes
        // with the flags cleared.
        if (batchEvents.size() <= 0 || (records = buildRecords(batchEvents)) == null || records.size() <= 0) {
            synchronized (EventSendService.class) {
                if (this.reportPending) {
                    TMFStatLog.printD("SendService: continue...");
                    reset();
                    doSend();
                    return;
                }
            }
            TMFStatLog.printD("SendService: send over...");
            reset();
            return;
        }
        EventQueue.getInstance().setSendInterval(records.size());
        // sentEvents and sentBeans may be null. They record exactly which events this request carries,
        // so success can remove only those.
        sendRequest(sentEvents, sentBeans, records);
    }

    /**
     * Also used to resend the same lists unchanged on retry, so recordCount and the lists always
     * describe one batch.
     */
    private void sendRequest(final List<Et> events, final List<EventBean> beans, final List<ReportItem> records) {
        ReportRequest reportRequest = new ReportRequest();
        reportRequest.items = new ArrayList<>(records);
        reportRequest.code = 2007;
        final int recordCount = records.size();
        // Assumes StatManager.config is set. A missing shark client ends the run through reset
        // without sending.
        IShark shark = StatManager.config.getShark();
        if (shark != null) {
            // Set before sendShark so that any requestSend arriving while the request is in flight
            // is recorded as reportPending.
            markSending();
            shark.sendShark(4060, reportRequest, null, 512, new ISharkCallBack() {
                @Override
                public void onFinish(int seqNo, int cmdId, int retCode, int dataRetCode, JceStruct resp) {
                    try {
                        // Success needs both the transport code and the data code to be zero; any
                        // other pair counts as a failure.
                        if (retCode == 0 && dataRetCode == 0) {
                            EventSendService.this.logSuccess(events, beans, records);
                            EventSendService.this.onSendFinished(events, beans);
                            return;
                        }
                        EventSendService.this.logFailure(events, beans, records, retCode, dataRetCode);
                        EventSendService.this.handleSendError(retCode, events, beans, records, recordCount);
                    } catch (Exception e) {
                        // An exception here clears the flags but keeps the pending lists, so their
                        // events go out on a later requestSend.
                        EventSendService.this.reset();
                        e.printStackTrace();
                    }
                }
            });
        } else {
            TMFStatLog.printD("SendService: shark is null");
            reset();
        }
    }

    private void markSending() {
        synchronized (EventSendService.class) {
            this.sending = true;
        }
    }

    private void reset() {
        synchronized (EventSendService.class) {
            this.reportPending = false;
            this.sending = false;
        }
        // Outside the lock because the counter is atomic and only feeds log lines.
        this.serialNo.set(1);
    }

    private void logSuccess(List<Et> events, List<EventBean> beans, List<ReportItem> records) {
        if (StatManager.config.isDebugEnable()) {
            // Counts are printed as total records, then (in-memory events, stored events). The
            // serial number grows only when debug logging is on.
            StringBuilder sb = new StringBuilder().append("SendService: send serialNo = ").append(this.serialNo.getAndIncrement()).append(", eventNum = ").append(records.size()).append("(").append(events == null ? 0 : events.size()).append(", ").append(beans != null ? beans.size() : 0).append("), succ");
            TMFStatLog.printD(sb.toString());
        }
    }

    private void logFailure(List<Et> events, List<EventBean> beans, List<ReportItem> records, int retCode, int dataRetCode) {
        StringBuilder sb = new StringBuilder().append("SendService: send serialNo = ").append(this.serialNo.get()).append(", eventNum = ").append(records.size()).append("(").append(events == null ? 0 : events.size()).append(", ").append(beans != null ? beans.size() : 0).append("), fail").append(" retCode = ").append(retCode).append(" dataRetCode = ").append(dataRetCode);
        TMFStatLog.printD(sb.toString());
    }

    /**
     * Sent in-memory events leave pendingEvents and their stored rows are deleted by localId. Sent
     * stored events leave pendingLocalIds and their rows are deleted. Storage errors are caught so that message 2 is still
     * posted and the next batch goes out.
     */
    private void onSendFinished(List<Et> events, List<EventBean> beans) {
        // A success ends the retry series, so the next batch starts with a fresh count.
        this.retryCount = 0;
        try {
            if (events != null) {
                if (events.size() > 0) {
                    List<Et> pending = this.pendingEvents;
                    if (pending != null) {
                        pending.removeAll(events);
                    }
                    ArrayList localIds = new ArrayList();
                    for (Et event : events) {
                        // Only positive localIds are deleted; other events are only logged.
                        if (event.localId > 0) {
                            localIds.add(Long.valueOf(event.localId));
                        } else {
                            TMFStatLog.printD("SendService: et.localId = " + event.localId);
                        }
                    }
                    EventStorage.deleteEvents(localIds);
                }
            }
            if (beans != null && this.pendingLocalIds != null && beans.size() > 0) {
                ArrayList<Long> sentIds = new ArrayList<>();
                for (EventBean eventBean : beans) {
                    long id = eventBean.getId();
                    sentIds.add(id);
                    // Removes every occurrence of the id, so duplicate ids in pendingLocalIds are
                    // all dropped.
                    Iterator<Long> it = this.pendingLocalIds.iterator();
                    while (it.hasNext()) {
                        if (id == it.next().longValue()) {
                            it.remove();
                        }
                    }
                }
                EventStorage.deleteEvents(sentIds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Handler handler = this.handler;
        if (handler != null) {
            // Posts message 2 rather than calling sendBatch directly, so the next batch runs on
            // the send thread while the sending flag stays set.
            handler.sendEmptyMessage(2);
            return;
        }
        TMFStatLog.printD("SendService: handler is null");
        reset();
    }

    private void handleSendError(int retCode, List<Et> events, List<EventBean> beans, List<ReportItem> records, int recordCount) {
        // Retries while the incremented count stays below 3, so one batch gets at most three
        // attempts in all. A non-retryable code skips straight to giving up.
        if (isRetryMaySucc(retCode)) {
            this.retryCount++;
            if (this.retryCount < 3) {
                TMFStatLog.printD("SendService: retry");
                sendRequest(events, beans, records);
                return;
            }
            TMFStatLog.printD("SendService: retry over");
        }
        // The failed batch stays in pendingEvents and pendingLocalIds. The record count is passed
        // to EventQueue.setBatchSize, and the flags are cleared so a later requestSend can try
        // again.
        EventQueue.getInstance().setBatchSize(recordCount);
        reset();
    }

    private List<ReportItem> buildRecords(List<Et> events) {
        String vid;
        // Null here is treated by sendBatch as nothing to send.
        if (events == null || events.size() <= 0) {
            return null;
        }
        ArrayList records = new ArrayList();
        // When vid is enabled, getVid may start an asynchronous fetch and return empty for now.
        if (StatManager.config.isEnableVid()) {
            vid = DeviceIdentity.getInstance().getVid();
            StringBuilder vidLog = new StringBuilder().append("SendService:  vid = ");
            TMFStatLog.printD(vidLog.append(vid).toString());
        } else {
            vid = "";
        }
        String guid = DeviceIdentity.getInstance().getGuid();
        StringBuilder guidLog = new StringBuilder().append("SendService:  guid = ");
        TMFStatLog.printD(guidLog.append(guid).toString());
        for (Et et : events) {
            // Only non-empty ids overwrite the event's fields, so an event restored from storage
            // keeps its saved vid and guid when none is known yet.
            if (!TextUtils.isEmpty(vid)) {
                et.vid = vid;
            }
            if (!TextUtils.isEmpty(guid)) {
                et.guid = guid;
            }
            // With vid enabled, an event still without a vid is left out of the records.
            if (!StatManager.config.isEnableVid()) {
                records.add(et.toReportRecord());
            } else if (!TextUtils.isEmpty(et.vid)) {
                records.add(et.toReportRecord());
            }
        }
        return records;
    }

    /**
     * Each stored row holds Base64 text of AES-encrypted JSON, and the row's type code picks the
     * event class. Rows that are empty, fail to decode or decrypt, throw, or have a type outside 1
     * to 6 are logged and skipped, so the result can be shorter than beans.
     */
    private List<Et> restoreEvents(List<EventBean> beans) {
        Et et;
        if (beans == null || beans.size() <= 0) {
            return null;
        }
        ArrayList events = new ArrayList();
        for (EventBean eventBean : beans) {
            String content = eventBean.getContent();
            if (TextUtils.isEmpty(content)) {
                TMFStatLog.printE("SendService :: db content is null");
            } else {
                try {
                    // Flag 0 is Base64.DEFAULT.
                    byte[] decoded = Base64.decode(content, 0);
                    if (decoded == null) {
                        TMFStatLog.printE("SendService :: Base64 decode error");
                    } else {
                        byte[] decrypted = AesUtil.decrypt(decoded);
                        if (decrypted == null) {
                            TMFStatLog.printE("SendService :: decrypt error");
                        } else {
                            String json = new String(decrypted);
                            switch (eventBean.getEt()) {
                                case 1:
                                    et = JsonCodec.fromJson(json, EtSession.class);
                                    break;
                                case 2:
                                    et = JsonCodec.fromJson(json, EtPageView.class);
                                    break;
                                case 3:
                                    et = JsonCodec.fromJson(json, EtCustom.class);
                                    break;
                                case 4:
                                    et = JsonCodec.fromJson(json, EtAppDisplay.class);
                                    break;
                                case 5:
                                    et = JsonCodec.fromJson(json, EtCustomUserId.class);
                                    break;
                                case 6:
                                    et = JsonCodec.fromJson(json, EtError.class);
                                    break;
                                default:
                                    et = null;
                                    break;
                            }
                            if (et != null) {
                                // The row id becomes localId so a successful send can delete this
                                // row.
                                et.localId = eventBean.getId();
                                events.add(et);
                            }
                        }
                    }
                } catch (Exception unused) {
                    TMFStatLog.printE("SendService :: handle event error");
                }
            }
        }
        return events;
    }

    /**
     * Java's % keeps the sign of the code. Example: -223456 gives a normal part of -56, a shark
     * part of -3400 and a network part of -220000, which is one of the five listed codes, so there
     * is no retry. A code whose network part is 0 is retried.
     */
    private boolean isRetryMaySucc(int code) {
        int networkCode = filterNetworkCode(code);
        return (networkCode == -220000 || networkCode == -160000 || networkCode == -350000 || networkCode == -360000 || networkCode == -430000) ? false : true;
    }

    // Network part of an error code: the digits below 1000000 above the shark and normal parts
    private int filterNetworkCode(int code) {
        return (code % 1000000) - filterSharkCode(code) - filterNormalCode(code);
    }

    // Shark part of an error code: the digits below 10000 above the normal part
    private int filterSharkCode(int code) {
        return (code % 10000) - filterNormalCode(code);
    }

    /**
     * Last two decimal digits, with the same sign as code.
     */
    private int filterNormalCode(int code) {
        return code % 100;
    }
}
