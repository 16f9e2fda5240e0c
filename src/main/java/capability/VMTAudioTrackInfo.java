/*
 * Both overloads treat a null argument like an empty one. A String made only of spaces is not
 * empty.
 */
package capability;

import java.util.Collection;

/**
 * 字符串与集合的判空。
 */
public final class VMTAudioTrackInfo {
    private VMTAudioTrackInfo() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
