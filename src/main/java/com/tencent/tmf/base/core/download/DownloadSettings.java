package com.tencent.tmf.base.core.download;

public class DownloadSettings {
    private final boolean resumeEnabled;

    private DownloadSettings(boolean resumeEnabled) {
        this.resumeEnabled = resumeEnabled;
    }

    /** Whether a download continues the temp file that an earlier run left. */
    public boolean isResumeEnabled() {
        return resumeEnabled;
    }

    public static class DownloadSettingsBuilder {
        private boolean resumeEnabled = true;

        public DownloadSettingsBuilder setResumeEnabled(boolean resumeEnabled) {
            this.resumeEnabled = resumeEnabled;
            return this;
        }

        public DownloadSettings build() {
            return new DownloadSettings(resumeEnabled);
        }
    }
}
