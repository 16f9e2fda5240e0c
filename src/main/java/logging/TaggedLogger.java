/*
 * Adapts Logger to Logger2's static info call.
 */
package logging;

import app.log.Logger2;

/**
 * 以固定标签输出日志；prefix（可为 null）加在每条日志前，用来区分同一标签下的不同实例。
 */
public class TaggedLogger implements Logger {
    private final String prefix;
    private final String tag;

    public TaggedLogger(String prefix, String tag) {
        this.prefix = prefix;
        this.tag = tag;
    }

    @Override
    public void info(String msg) {
        // Prefix "p1" and message "ready" give "p1 ready"; with a null prefix the message goes
        // through unchanged.
        Logger2.info(tag, prefix == null ? msg : prefix + " " + msg);
    }
}
