/*
 * Singleton buffer between event recording and sending. New events go into an in-memory list, and
 * SendStrategy decides when to ask EventSendService to send. Saved event IDs are loaded from
 * EventStorage in init, and their count seeds the strategy. The take methods drain the lists for
 * the sender. A single-thread executor is provided for running work one task at a time. Before
 * init, flusher is null, so pause, resume, stop and the send settings do nothing.
 */
package com.tencent.tmf.statistics.impl.report;

import android.text.TextUtils;

import com.tencent.tmf.statistics.impl.StatManager;
import com.tencent.tmf.statistics.impl.event.Et;
import com.tencent.tmf.statistics.impl.storage.db.impl.EventStorage;
import com.tencent.tmf.statistics.impl.xlog.TMFStatLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class EventQueue {

    private EventSendService eventSender;

    /**
     * Guarded by the EventSendService.class lock in addEvent and takePendingEvents.
     */
    private List<Et> pendingEvents = new ArrayList<>();
    /**
     * IDs of stored events, loaded once in init. takeIdList drains this list.
     */
    private List<Long> idList;
    private SendStrategy flusher;
    private AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Tasks passed to execute run one after another, in the order they were given.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private EventQueue() {
    }

    public static EventQueue getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init() {
        if (initialized.get()) {
            return;
        }
        initialized.set(true);
        idList = EventStorage.getAllEventIds();
        eventSender = new EventSendService();
        // The strategy starts from the number of stored IDs, or 0 when storage returns null.
        // Stored events then count toward its first send.
        flusher = new SendStrategy(idList == null ? 0 : idList.size());
        flusher.setSender(new SendStrategy.SendCallback() {
            @Override
            public void send() {
                eventSender.requestSend();
            }
        });
    }

    public void pause() {
        if (flusher != null) {
            flusher.stopPeriod();
        }
    }

    public void resume() {
        if (flusher != null) {
            flusher.updatePeriod();
        }
    }

    public void stop() {
        if (flusher != null) {
            flusher.trySend();
        }
    }

    /**
     * 添加事件
     * @param et 事件
     */
    public void addEvent(Et et) {
        // Locks on the same class object as takePendingEvents, so an event can't be added while
        // the list is being copied and cleared.
        synchronized (EventSendService.class) {
            pendingEvents.add(et);
        }
        if (flusher != null) {
            flusher.onEventRecorded();
        }
    }

    public void setSendInterval(int interval) {
        if (flusher != null) {
            flusher.subtractEvents(interval);
        }
    }

    public void setBatchSize(int values) {
        if (flusher != null) {
            flusher.addEvents(values);
        }
    }

    /**
     * When vid is enabled and the device vid is empty, only events that carry their own non-empty
     * vid are returned. The rest stay pending. For example, with pending [a with vid "x", b with
     * vid ""], this returns [a] and keeps b. Otherwise the whole list is copied and cleared.
     */
    public List<Et> takePendingEvents() {
        if (pendingEvents != null) {
            synchronized (EventSendService.class) {
                TMFStatLog.printD("isEnableVid = " + StatManager.config.isEnableVid());
                if (StatManager.config.isEnableVid()) {
                    String vid = DeviceIdentity.getInstance().getVid();
                    TMFStatLog.printD("getCachePendingEvent vid = " + vid);
                    if (TextUtils.isEmpty(vid)) {
                        List<Et> list = new ArrayList<>();
                        for (Et et : pendingEvents) {
                            if (!TextUtils.isEmpty(et.vid)) {
                                list.add(et);
                            }
                        }
                        pendingEvents.removeAll(list);
                        return list;
                    }

                }
                ArrayList<Et> copy = new ArrayList<>(pendingEvents);
                pendingEvents.clear();
                return copy;
            }
        }
        return null;
    }

    /**
     * Follows the same vid rule as takePendingEvents, but the IDs come from
     * EventStorage.getPendingEventIds and are removed from idList. That result can be null.
     * Otherwise all IDs are returned and the list is cleared.
     */
    public List<Long> takeIdList() {
        if (idList != null) {
            TMFStatLog.printD("isEnableVid = " + StatManager.config.isEnableVid());
            if (StatManager.config.isEnableVid()) {
                String vid = DeviceIdentity.getInstance().getVid();
                TMFStatLog.printD("getIdList vid = " + vid);
                if (TextUtils.isEmpty(vid)) {
                    List<Long> list = EventStorage.getPendingEventIds();
                    if (list != null) {
                        idList.removeAll(list);
                    }
                    return list;
                }

            }
            ArrayList<Long> copy = new ArrayList<>(idList);
            idList.clear();
            return copy;
        }
        return null;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    private static class SingletonHolder {

        private static final EventQueue INSTANCE = new EventQueue();
    }
}
