/*
 * Mutable holder for a single long timestamp value.
 */
package info;

public class ElapsedTime {
    public long timestamp;
}
