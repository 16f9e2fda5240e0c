/*
 * Mutable pair of key and value strings, both null initially.
 */
package info;

public class TokenInfo {
    public String key;
    public String value;
}
