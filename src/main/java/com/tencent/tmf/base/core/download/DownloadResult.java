package com.tencent.tmf.base.core.download;

public class DownloadResult {
    private boolean success;
    private boolean paused;
    private boolean cancelled;
    private TaskError error;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public TaskError getError() {
        return error;
    }

    public void setError(TaskError error) {
        this.error = error;
    }
}
