package fenrovo;

/** Spans between two wall-clock times; a clock set back counts as time gone by. */
public class TimeUtil {
    /** Whether start lies less than the given minutes before now. */
    public static boolean isWithin(long now, long start, int minutes) {
        return Math.abs(now - start) < minutes * 60000L;
    }

    /** Whether the given minutes have gone by since then. */
    public static boolean hasElapsed(long now, long then, int minutes) {
        return Math.abs(now - then) >= minutes * 60000L;
    }
}
