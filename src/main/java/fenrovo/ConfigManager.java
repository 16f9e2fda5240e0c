package fenrovo;

import java.util.concurrent.atomic.AtomicInteger;

/** Numbers packets and their requests; 0 stays free, since an answer with refSeqNo 0 is a push. */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private final AtomicInteger seqNo = new AtomicInteger();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public int nextSeqNo() {
        int next = seqNo.incrementAndGet();
        if (next <= 0) {
            seqNo.compareAndSet(next, 1);
            return nextSeqNo();
        }
        return next;
    }
}
