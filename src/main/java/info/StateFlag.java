/*
 * Mutable holder for one boolean enabled flag, false by default.
 */
package info;

public class StateFlag {
    public boolean enabled;
}
