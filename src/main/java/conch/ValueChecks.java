package conch;

import java.util.Collection;

/** Null and empty checks of the conch service. */
final class ValueChecks {

    static boolean isNull(Object o) {
        return o == null;
    }

    static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
