/*
 * Mutable holder pairing an integer code with a millisecond offset.
 */
package info;

public class BufferInfo {
    public int code;
    public long offsetMs;
}
