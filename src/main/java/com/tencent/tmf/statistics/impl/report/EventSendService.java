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

/**
 * Drains EventQueue on its own HandlerThread and reports events in requests of at most 50 records.
 * The flags sending and reportPending keep one request in flight; send requests that arrive
 * meanwhile are merged into one follow-up pass.
 */
public class EventSendService {
    private Handler handler;
    private boolean reportPending = false;
    private boolean sending = false;
    private int retryCount = 0;
    private List<Et> pendingEvents;
    private List<Long> pendingLocalIds;
    private AtomicInteger serialNo = new AtomicInteger(1);
    private String logFileName = "log_succ.txt";
    /**
     * 10 is the background priority value used by android.os.Process.
     */
    private HandlerThread sendThread = new HandlerThread("sendService", 10);

    public EventSendService() {
        sendThread.start();
        this.handler = new Handler(sendThread.getLooper()) {  // from class: com.tencent.tmf.statistics.impl.report.EventSendService.1
            @Override // android.os.Handler
            public void handleMessage(Message msg) {
                try {
                    int i = msg.what;
                    // Message 1 takes new events from the queue first. Message 2 only continues
                    // with what is already pending.
                    if (i == 1) {
                        EventSendService.this.doSend();
                    } else if (i == 2) {
                        EventSendService.this.sendBatch();
                    }
                } catch (Exception e) {
                    // Clearing the flags here keeps a thrown exception from leaving sending set,
                    // which would turn every later request into a no-op.
                    EventSendService.this.reset();
                    e.printStackTrace();
                }
            }
        };
    }

    public void requestSend() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.sendEmptyMessage(1);
        } else {
            TMFStatLog.printD("SendService: sendStrategy filtered");
        }
    }

    private void doSend() {
        // The flags are shared with the network callback thread, so they are guarded by the class
        // lock. While a request is in flight, only mark reportPending; sendBatch restarts from
        // doSend once the current chain has nothing left.
        synchronized (EventSendService.class) {
            if (this.sending) {
                this.reportPending = true;
                TMFStatLog.printD("SendService: isNeedReport set true");
                return;
            }
        }
        // Taken events are appended to pendingEvents and stay there until a successful send
        // removes them, so failed batches are retried on the next pass.
        List<Et> takePendingEvents = EventQueue.getInstance().takePendingEvents();
        if (takePendingEvents != null && takePendingEvents.size() > 0) {
            if (this.pendingEvents == null) {
                this.pendingEvents = new ArrayList();
            }
            this.pendingEvents.addAll(takePendingEvents);
        }
        List<Long> takeIdList = EventQueue.getInstance().takeIdList();
        if (takeIdList != null && takeIdList.size() > 0) {
            if (this.pendingLocalIds == null) {
                this.pendingLocalIds = new ArrayList();
            }
            this.pendingLocalIds.addAll(takeIdList);
        }
        List<Et> list = this.pendingEvents;
        if (list != null && list.size() > 0) {
            sendBatch();
            return;
        }
        List<Long> list2 = this.pendingLocalIds;
        if (list2 != null && list2.size() > 0) {
            sendBatch();
        } else {
            TMFStatLog.printD("SendService: no event");
        }
    }

    private void sendBatch() {
        List<ReportItem> buildRecords;
        ArrayList arrayList = new ArrayList();
        List<Et> list = this.pendingEvents;
        // In-memory events take up to 50 slots and stored ids fill the rest. For example, 30
        // pending events and 40 ids give 30 events plus 20 stored rows.
        int i = 0;
        ArrayList arrayList2 = null;
        if (list != null && list.size() > 0) {
            // At most 50 events go into one request; stored events fill the rest
            i = this.pendingEvents.size() >= 50 ? 50 : this.pendingEvents.size();
            // This is a copy, not a subList view. onSendFinished later calls removeAll on
            // pendingEvents, which would invalidate a view.
            arrayList2 = new ArrayList(this.pendingEvents.subList(0, i));
            arrayList.addAll(arrayList2);
        }
        List<Long> list2 = this.pendingLocalIds;
        List<EventBean> list3 = null;
        if (list2 != null && list2.size() > 0) {
            int size = 50 - i;
            if (this.pendingLocalIds.size() < size) {
                size = this.pendingLocalIds.size();
            }
            if (size > 0) {
                list3 = EventStorage.queryEventsByIds(this.pendingLocalIds.subList(0, size));
                List<Et> restoreEvents = restoreEvents(list3);
                if (restoreEvents != null) {
                    arrayList.addAll(restoreEvents);
                }
            }
        }
        // Nothing can be sent: either both lists are empty, or buildRecords dropped every event.
        if (arrayList.size() <= 0 || (buildRecords = buildRecords(arrayList)) == null || buildRecords.size() <= 0) {
            synchronized (EventSendService.class) {
                if (this.reportPending) {
                    TMFStatLog.printD("SendService: continue...");
                    // The flags are reset before calling doSend. Otherwise doSend would see
                    // sending and only set reportPending again.
                    reset();
                    doSend();
                    return;
                }
            }
            TMFStatLog.printD("SendService: send over...");
            reset();
            return;
        }
        EventQueue.getInstance().setSendInterval(buildRecords.size());
        // arrayList2 and list3 may be null. They record exactly which events this request carries,
        // so success can remove only those.
        sendRequest(arrayList2, list3, buildRecords);
    }

    /**
     * Marks sending before the asynchronous call so doSend calls during the flight are merged.
     * Without a shark instance the chain simply stops.
     */
    private void sendRequest(final List<Et> list, final List<EventBean> list2, final List<ReportItem> list3) {
        ReportRequest reportRequest = new ReportRequest();
        reportRequest.items = new ArrayList<>(list3);
        reportRequest.code = 2007;
        final int size = list3.size();
        IShark shark = StatManager.config.getShark();
        if (shark != null) {
            markSending();
            shark.sendShark(4060, reportRequest, null, 512, new ISharkCallBack() { // from class: com.tencent.tmf.statistics.impl.report.EventSendService.2
                @Override // com.tencent.tmf.shark.api.ISharkCallBack
                public void onFinish(int i, int i2, int i3, int i4, JceStruct jceStruct) {
                    try {
                        // Success needs both the return code and the data return code to be zero.
                        if (i3 == 0 && i4 == 0) {
                            EventSendService.this.logSuccess(list, list2, list3);
                            EventSendService.this.onSendFinished(list, list2);
                            return;
                        }
                        EventSendService.this.logFailure(list, list2, list3, i3, i4);
                        EventSendService.this.handleSendError(i3, list, list2, list3, size);
                    } catch (Exception e) {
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

    /**
     * Also restarts the log serial numbering at 1 for the next chain.
     */
    private void reset() {
        synchronized (EventSendService.class) {
            this.reportPending = false;
            this.sending = false;
        }
        this.serialNo.set(1);
    }

    /**
     * The serial number advances only on a logged success. A failure log shows the number the next
     * success will use.
     */
    private void logSuccess(List<Et> list, List<EventBean> list2, List<ReportItem> list3) {
        if (StatManager.config.isDebugEnable()) {
            StringBuilder append = new StringBuilder().append("SendService: send serialNo = ").append(this.serialNo.getAndIncrement()).append(", eventNum = ").append(list3.size()).append("(").append(list == null ? 0 : list.size()).append(", ").append(list2 != null ? list2.size() : 0).append("), succ");
            TMFStatLog.printD(append.toString());
        }
    }

    private void logFailure(List<Et> list, List<EventBean> list2, List<ReportItem> list3, int i, int i2) {
        StringBuilder append = new StringBuilder().append("SendService: send serialNo = ").append(this.serialNo.get()).append(", eventNum = ").append(list3.size()).append("(").append(list == null ? 0 : list.size()).append(", ").append(list2 != null ? list2.size() : 0).append("), fail").append(" retCode = ").append(i).append(" dataRetCode = ").append(i2);
        TMFStatLog.printD(append.toString());
    }

    /**
     * Sent in-memory events leave pendingEvents and their stored rows are deleted by localId. Sent
     * stored events leave pendingLocalIds and their rows are deleted. Storage errors are caught so that message 2 is still
     * posted and the next batch goes out.
     */
    private void onSendFinished(List<Et> list, List<EventBean> list2) {
        this.retryCount = 0;
        try {
            if (list != null) {
                if (list.size() > 0) {
                    List<Et> list3 = this.pendingEvents;
                    if (list3 != null) {
                        list3.removeAll(list);
                    }
                    ArrayList arrayList = new ArrayList();
                    for (Et event : list) {
                        // Only positive localIds are deleted; any other value is just logged.
                        if (event.localId > 0) {
                            arrayList.add(Long.valueOf(event.localId));
                        } else {
                            TMFStatLog.printD("SendService: et.localId = " + event.localId);
                        }
                    }
                    EventStorage.deleteEvents(arrayList);
                }
            }
            if (list2 != null && this.pendingLocalIds != null && list2.size() > 0) {
                ArrayList<Long> sentIds = new ArrayList<>();
                for (EventBean eventBean : list2) {
                    long id = eventBean.getId();
                    sentIds.add(id);
                    // Every occurrence of the id is removed, so duplicate ids in the list are all
                    // cleared.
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
            handler.sendEmptyMessage(2);
            return;
        }
        TMFStatLog.printD("SendService: handler is null");
        reset();
    }

    /**
     * Retries the same batch for retryable codes while the failure count stays below 3. retryCount
     * is cleared only by a successful send. When giving up, the events stay pending for a later
     * doSend.
     */
    private void handleSendError(int i, List<Et> list, List<EventBean> list2, List<ReportItem> list3, int i2) {
        if (isRetryMaySucc(i)) {
            int i3 = this.retryCount + 1;
            this.retryCount = i3;
            if (i3 < 3) {
                TMFStatLog.printD("SendService: retry");
                sendRequest(list, list2, list3);
                return;
            }
            TMFStatLog.printD("SendService: retry over");
        }
        EventQueue.getInstance().setBatchSize(i2);
        reset();
    }

    /**
     * Stamps the known vid and guid onto each event. When vid is enabled, events still lacking a
     * vid are left out of the records but remain pending. Returns null for empty input.
     */
    private List<ReportItem> buildRecords(List<Et> list) {
        String vid;
        if (list == null || list.size() <= 0) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        if (StatManager.config.isEnableVid()) {
            // May start an asynchronous fetch and return empty for now. SendStrategy's vid
            // listener triggers another send once the vid arrives.
            vid = DeviceIdentity.getInstance().getVid();
            StringBuilder append = new StringBuilder().append("SendService:  vid = ");
            TMFStatLog.printD(append.append(vid).toString());
        } else {
            vid = "";
        }
        String guid = DeviceIdentity.getInstance().getGuid();
        StringBuilder append2 = new StringBuilder().append("SendService:  guid = ");
        TMFStatLog.printD(append2.append(guid).toString());
        for (Et et : list) {
            if (!TextUtils.isEmpty(vid)) {
                et.vid = vid;
            }
            if (!TextUtils.isEmpty(guid)) {
                et.guid = guid;
            }
            if (!StatManager.config.isEnableVid()) {
                arrayList.add(et.toReportRecord());
            } else if (!TextUtils.isEmpty(et.vid)) {
                arrayList.add(et.toReportRecord());
            }
        }
        return arrayList;
    }

    /**
     * Stored content is Base64, then AES, then JSON, and the type comes from getEt. Empty rows,
     * undecodable rows and rows with an unknown type are skipped, so the result can be shorter
     * than the input. localId is set to the row id so a successful send can match it.
     */
    private List<Et> restoreEvents(List<EventBean> list) {
        Et et;
        if (list == null || list.size() <= 0) {
            return null;
        }
        ArrayList arrayList2 = new ArrayList();
        for (EventBean eventBean : list) {
            String content = eventBean.getContent();
            if (TextUtils.isEmpty(content)) {
                TMFStatLog.printE("SendService :: db content is null");
            } else {
                try {
                    // Flag 0 is Base64.DEFAULT.
                    byte[] decode = Base64.decode(content, 0);
                    if (decode == null) {
                        TMFStatLog.printE("SendService :: Base64 decode error");
                    } else {
                        byte[] decrypt = AesUtil.decrypt(decode);
                        if (decrypt == null) {
                            TMFStatLog.printE("SendService :: decrypt error");
                        } else {
                            // This decodes with the platform default charset, which is UTF-8 on
                            // Android.
                            String str = new String(decrypt);
                            switch (eventBean.getEt()) {
                                case 1:
                                    et = JsonCodec.fromJson(str, EtSession.class);
                                    break;
                                case 2:
                                    et = JsonCodec.fromJson(str, EtPageView.class);
                                    break;
                                case 3:
                                    et = JsonCodec.fromJson(str, EtCustom.class);
                                    break;
                                case 4:
                                    et = JsonCodec.fromJson(str, EtAppDisplay.class);
                                    break;
                                case 5:
                                    et = JsonCodec.fromJson(str, EtCustomUserId.class);
                                    break;
                                case 6:
                                    et = JsonCodec.fromJson(str, EtError.class);
                                    break;
                                default:
                                    et = null;
                                    break;
                            }
                            if (et != null) {
                                et.localId = eventBean.getId();
                                arrayList2.add(et);
                            }
                        }
                    }
                } catch (Exception unused) {
                    TMFStatLog.printE("SendService :: handle event error");
                }
            }
        }
        return arrayList2;
    }

    /**
     * Only the listed network codes are treated as not worth retrying.
     */
    private boolean isRetryMaySucc(int i) {
        int filterNetworkCode = filterNetworkCode(i);
        return (filterNetworkCode == -220000 || filterNetworkCode == -160000 || filterNetworkCode == -350000 || filterNetworkCode == -360000 || filterNetworkCode == -430000) ? false : true;
    }

    // Network part of an error code: the digits below 1000000 above the shark and normal parts
    private int filterNetworkCode(int i) {
        // Java's % keeps the sign. For example, -220013 gives normal -13, shark 0 and network
        // -220000; 1234567 gives normal 67, shark 4500 and network 230000.
        return (i % 1000000) - filterSharkCode(i) - filterNormalCode(i);
    }

    // Shark part of an error code: the digits below 10000 above the normal part
    private int filterSharkCode(int i) {
        return (i % 10000) - filterNormalCode(i);
    }

    /**
     * Last two digits, with the sign of the input.
     */
    private int filterNormalCode(int i) {
        return i % 100;
    }
}
