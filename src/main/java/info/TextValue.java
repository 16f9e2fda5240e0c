/*
 * Mutable holder for one value String, null until assigned.
 */
package info;

public class TextValue {
    public String value;
}
