/*
 * Builds a new EventBus with the given generated subscriber indexes and a logger that forwards the
 * library's messages into VMTPlayerLogger under one fixed tag. In debug builds, exceptions thrown
 * by subscribers are rethrown. Messages that carry a throwable are always logged as errors, INFO
 * is logged only in debug builds, WARNING is always logged, and every other level without a
 * throwable is dropped.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.utils;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTPlayerInitConfig;

import java.util.logging.Level;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;
import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

public class EventBusFactory {
    public static EventBus buildEventBus(SubscriberInfoIndex... index) {
        EventBusBuilder config = EventBus.builder();
        // Null indexes are skipped; calling with no arguments builds a bus without any index.
        for (SubscriberInfoIndex i : index) {
            if (i != null) {
                config.addIndex(i);
            }
        }
        // The debug flag is read once at build time, so changing it later does not affect a bus
        // that already exists.
        config.throwSubscriberException(VMTPlayerInitConfig.getIsDebug())
            .logger(new Logger() {
                String tag = "VMTEventBus";

                @Override
                public void log(final Level level, final String msg) {
                    if (Level.INFO.equals(level)) {
                        logInfo(tag, msg);
                    } else if (Level.WARNING.equals(level)) {
                        logWarning(tag, msg);
                    } else {
                        logOther(tag, msg);
                    }
                }

                @Override
                public void log(final Level level, final String msg, final Throwable throwable) {
                    // Any level that comes with a throwable is logged as an error.
                    logError(tag, msg, throwable);
                }

                private void logError(String tag, String info, Throwable throwable) {
                    VMTPlayerLogger.e(tag, info, throwable);
                }

                private void logInfo(String tag, String info) {
                    if (VMTPlayerInitConfig.getIsDebug()) {
                        VMTPlayerLogger.i(tag, info);
                    }
                }

                private void logWarning(String tag, String info) {
                    VMTPlayerLogger.w(tag, info);
                }

                // Receives every level other than INFO and WARNING that has no throwable; those
                // messages are discarded.
                private void logOther(String tag, String info) {

                }
            });
        return config.build();
    }
}
