/*
 * Mutable record describing a failed request: its url, uIp, cdnIp and an error string.
 */
package info;

public class ErrorInfo2 {
    public String url;
    public String uIp;
    public String cdnIp;
    public String errorStr;

    @Override
    public String toString() {
        // Null fields print as the text null, because StringBuilder appends null references that
        // way.
        StringBuilder builder = new StringBuilder();
        builder.append("url:")
                .append(this.url)
                .append(", uIp:")
                .append(this.uIp)
                .append(", cdnIp:")
                .append(this.cdnIp)
                .append(", errorStr:")
                .append(this.errorStr);
        return builder.toString();
    }
}
