/*
 * Mutable pair of long start and end values, with no ordering enforced.
 */
package info;

public class RangeInfo {
    public long start;
    public long end;
}
