/*
 * Mutable snapshot of download progress: speed in KB/s, playable duration in milliseconds, current
 * size and total size.
 */
package info;

public class DownloadStats {
    public int downloadSpeedKBps;
    public long playableDurationMS;
    public long currentDownloadSize;
    public long totalFileSize;

    @Override
    public String toString() {
        // Builds a comma-separated name:value list; a fresh instance prints every value as 0.
        StringBuilder builder = new StringBuilder();
        builder.append("downloadSpeedKBps:")
                .append(this.downloadSpeedKBps)
                .append(", playableDurationMS:")
                .append(this.playableDurationMS)
                .append(", currentDownloadSize:")
                .append(this.currentDownloadSize)
                .append(", totalFileSize:")
                .append(this.totalFileSize);
        return builder.toString();
    }
}
