/*
 * Maps null to an empty string; any other text comes back unchanged.
 */
package fenrovo;

public class StringUtil {
    public static String safeString(String text) {
        return text == null ? "" : text;
    }
}
