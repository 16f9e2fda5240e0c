/*
 * Gives static access to the main thread's looper: posting, delaying and removing runnables
 * through one shared Handler, running an action inline when already on the main thread, and
 * sending a looper's message-log lines to several Printer instances. Each looper gets one
 * PrinterDispatcher, kept in a map and installed as that looper's message logging when a printer
 * is first added. Later adds and removes only queue changes in the dispatcher, which applies them
 * when the looper next logs a line.
 */
package com.tencent.tmf.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Printer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainThreadUtils {

    private static Thread mainThread;
    private static Handler mainHandler;

    static {
        // Captured once at class load; isMainThread compares the current thread against it by
        // identity.
        mainThread = Looper.getMainLooper().getThread();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private MainThreadUtils() {
    }

    public static void post(Runnable action) {
        mainHandler.post(action);
    }

    public static void postDelayed(Runnable action, long delayMillis) {
        mainHandler.postDelayed(action, delayMillis);
    }

    public static void removeCallbacks(Runnable action) {
        mainHandler.removeCallbacks(action);
    }

    /**
     * On the main thread the action finishes before this returns; elsewhere it is only queued, so
     * callers cannot assume it has run.
     */
    public static void runOnUiThread(Runnable action) {
        if (isMainThread()) {
            action.run();
        } else {
            post(action);
        }
    }

    public static boolean isMainThread() {
        return mainThread == Thread.currentThread();
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }



    /**
     * Weak keys let an entry go once its looper is unreferenced elsewhere; each access
     * synchronizes on this map.
     */
    private static final WeakHashMap<Looper, PrinterDispatcher> dispatchers = new WeakHashMap<Looper, PrinterDispatcher>();

    public static void addLooperPrinter(Printer printer) {
        // Looper.myLooper() is null on a thread without a looper, so the overload below throws
        // there.
        addLooperPrinter(Looper.myLooper(), printer);
    }

    public static void addLooperPrinter(Looper looper, Printer printer) {
        if (looper == null) {
            throw new RuntimeException("null looper");
        }

        PrinterDispatcher dispatcher = null;
        synchronized (dispatchers) {
            dispatcher = dispatchers.get(looper);
            if (dispatcher == null) {
                dispatcher = new PrinterDispatcher();
                dispatchers.put(looper, dispatcher);
                // Replaces any message logging already set on this looper.
                looper.setMessageLogging(dispatcher);
            }
        }

        // Runs outside the map lock; the dispatcher guards its own queues.
        dispatcher.addPrinter(printer);
    }

    public static void removeLooperPrinter(Looper looper, Printer printer) {
        if (looper == null) {
            throw new RuntimeException("null looper");
        }

        PrinterDispatcher dispatcher = null;
        synchronized (dispatchers) {
            dispatcher = dispatchers.get(looper);
            if (dispatcher != null) {
                // With no dispatcher, no printer was ever added for this looper, so removal does
                // nothing.
                dispatcher.removePrinter(printer);
            }
        }
    }

    /**
     * Forwards looper log lines to registered printers; additions and removals
     * are queued and applied on the next line so the list is not changed while iterating.
     */
    static final class PrinterDispatcher implements Printer {

        private final List<Printer> printers = new ArrayList<Printer>();
        private final List<Printer> pendingAdds = new LinkedList<Printer>();
        private final List<Printer> pendingRemoves = new LinkedList<Printer>();
        private final AtomicBoolean hasPendingChanges = new AtomicBoolean(false);

        private final Object lock = new Object();

        @Override
        public void println(String message) {
            // The flag is cleared before the queues are read, so a change queued meanwhile sets it
            // again and is applied on this line or the next.
            if (hasPendingChanges.getAndSet(false)) {
                synchronized (lock) {
                    final List<Printer> pendingRemoves = this.pendingRemoves;
                    for (Printer printer : pendingRemoves) {
                        printers.remove(printer);
                    }

                    printers.addAll(pendingAdds);
                    pendingAdds.clear();
                    pendingRemoves.clear();
                }
            }

            for (Printer printer : printers) {
                printer.println(message);
            }
        }

        public void addPrinter(Printer printer) {
            synchronized (lock) {
                pendingAdds.add(printer);
                // Cancels an opposite queued request, so only the latest wins: remove(p) then
                // add(p) leaves pendingAdds [p] and pendingRemoves empty.
                pendingRemoves.remove(printer);
            }
            hasPendingChanges.set(true);
        }

        public void removePrinter(Printer printer) {
            synchronized (lock) {
                pendingRemoves.add(printer);
                pendingAdds.remove(printer);
            }
            hasPendingChanges.set(true);
        }
    }
    
}
