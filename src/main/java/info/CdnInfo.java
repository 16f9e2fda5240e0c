/*
 * Mutable record of an integer id with path and ext strings.
 */
package info;

public class CdnInfo {
    public int id;
    public String path;
    public String ext;
}
