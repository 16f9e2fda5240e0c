/*
 * Routes BusEvent objects to subscribers registered per integer channel, either on the caller's
 * thread (postSticky) or on the TaskExecutor (post). Each channel gets its own monitor object,
 * created lazily under the shared lock, and every change to a channel's subscriber or sticky list
 * happens while holding that channel's monitor; the shared lock only guards the three SparseArrays
 * themselves. Sticky events are stored per channel and replayed to each new subscriber inside
 * subscribe. Subscriber exceptions are logged and never propagate to the poster.
 */
package app.bus;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import logging.ExceptionLogger;
import support.ErrorReporter;
import app.capability.TaskExecutor;

public final class EventBus2 {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built bus.
     */
    private static volatile EventBus2 instance;

    private final Object lock = new Object();
    /**
     * Flipped once, so only the first dispatch failure in the bus's lifetime is sent to
     * ErrorReporter; later ones are only logged.
     */
    private AtomicBoolean errorReported = new AtomicBoolean(false);
    private final SparseArray<List<BusSubscriber>> subscribers;
    private final SparseArray<List<BusEvent>> stickyEvents;
    private final SparseArray<Object> channelLocks;

    private EventBus2() {
        subscribers = new SparseArray<>();
        stickyEvents = new SparseArray<>();
        channelLocks = new SparseArray<>();
    }

    public static EventBus2 getInstance() {
        if (instance == null) {
            synchronized (EventBus2.class) {
                if (instance == null) {
                    instance = new EventBus2();
                }
            }
        }
        return instance;
    }

    private void dispatchEvent(BusEvent event) {
        onPreDispatch(event);

        // Holding the channel monitor while iterating keeps subscribe on the same channel from
        // adding to the list mid-loop; the monitor is reentrant, so postSticky can call in while
        // already holding it.
        synchronized (getChannelLock(event.channel)) {
            List<BusSubscriber> targets = getSubscribers(event.channel);
            if (targets == null) {
                return;
            }
            for (BusSubscriber target : targets) {
                try {
                    target.onEvent(event);
                } catch (Throwable e) {
                    ExceptionLogger.log(e);

                    if (errorReported.compareAndSet(false, true)) {
                        ErrorReporter.getInstance().report("512", "dispatchEvent error", e);
                    }
                }

            }
        }
    }

    public void postSticky(BusEvent event) {
        synchronized (getChannelLock(event.channel)) {
            // The copy shares the caller's params map, since the constructor stores the reference.
            BusEvent stickyEvent = new BusEvent(event.channel, event.params);
            List<BusEvent> stickyCache;
            synchronized (lock) {
                stickyCache = stickyEvents.get(stickyEvent.channel);
                if (stickyCache == null) {
                    stickyCache = new ArrayList<>();
                    stickyEvents.put(stickyEvent.channel, stickyCache);
                }
            }
            // Sticky events accumulate: each postSticky on a channel appends one more, and all of
            // them are replayed in order to later subscribers.
            stickyCache.add(stickyEvent);

            dispatchEvent(event);
        }
    }

    public void post(final BusEvent event) {
        // This runs later on the executor and dispatches directly, so the event is not cached.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                dispatchEvent(event);
            }
        });
    }

    public void subscribe(int channel, BusSubscriber subscriber) {
        synchronized (getChannelLock(channel)) {
            List<BusSubscriber> targets;
            synchronized (lock) {
                targets = subscribers.get(channel);
                if (targets == null) {
                    targets = new ArrayList<>();
                    subscribers.put(channel, targets);
                }
            }

            // Duplicates are detected with equals, so a repeat subscribe neither re-adds the
            // subscriber nor replays the sticky events again.
            if (targets.contains(subscriber)) {
                return;
            }
            targets.add(subscriber);

            List<BusEvent> stickyCache;
            synchronized (lock) {
                stickyCache = stickyEvents.get(channel);
            }
            if (stickyCache != null) {
                for (BusEvent stickyEvent : stickyCache) {
                    try {
                        subscriber.onEvent(stickyEvent);
                    } catch (Throwable e) {
                        ExceptionLogger.log(e);
                    }
                }
            }
        }
    }
    private List<BusSubscriber> getSubscribers(int channel){
        List<BusSubscriber> targets;
        synchronized (lock) {
            targets = subscribers.get(channel);
        }
        // An empty list is treated like no list, letting dispatchEvent return early.
        if (targets == null || targets.isEmpty()) {
            return null;
        }
        return targets;
    }

    private Object getChannelLock(int channel) {
        synchronized (lock) {
            Object channelLock = channelLocks.get(channel);
            if (channelLock == null) {
                channelLock = new Object();
                channelLocks.put(channel, channelLock);
            }
            return channelLock;
        }
    }

    private void onPreDispatch(BusEvent event) {

    }
}
