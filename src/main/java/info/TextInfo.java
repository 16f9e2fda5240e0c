/*
 * Mutable holder for one text String, null until assigned.
 */
package info;

public class TextInfo {
    public String text;
}
