/*
 * Mutable pair of a ready flag and an integer code.
 */
package info;

public class StatusInfo {
    public boolean ready;
    public int code;
}
