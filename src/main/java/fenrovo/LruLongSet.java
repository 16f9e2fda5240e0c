/*
 * Remembers recently pushed long values up to a fixed count and drops the least recently pushed
 * first; both methods lock the instance.
 */
package fenrovo;

import java.util.LinkedHashSet;
import java.util.Iterator;

/** The last values pushed, at most a given number; the oldest goes first. */
public class LruLongSet<T> {
    private final int capacity;
    private final LinkedHashSet<Long> values = new LinkedHashSet<>();

    public LruLongSet(int capacity) {
        this.capacity = capacity;
    }

    public synchronized boolean contains(long value) {
        return values.contains(value);
    }

    public synchronized void push(long value) {
        // Removing first moves a repeated value to the newest end: with capacity 2, pushing 1, 2,
        // 1, 3 leaves 1 and 3.
        values.remove(value);
        values.add(value);
        if (values.size() > capacity) {
            Iterator<Long> oldest = values.iterator();
            oldest.next();
            oldest.remove();
        }
    }
}
