/*
 * Mutable wrapper around one BufferInfo reference, null until assigned.
 */
package info;

public class PlayInfoHolder {
    public BufferInfo info;
}
