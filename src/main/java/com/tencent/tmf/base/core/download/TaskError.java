package com.tencent.tmf.base.core.download;

public class TaskError {
    private int code;
    private String message;

    public TaskError() {
    }

    public TaskError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "TaskError{code=" + code + ", message=" + message + "}";
    }
}
